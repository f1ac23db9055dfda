package jalrobex;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.geom.AffineTransform;

import javax.swing.JButton;

/**
 * The look shared by the applet's panels: colours, fonts and the drawing of formulas with
 * indices.
 */
public class TemplateUM {
    public static Color ColorFon = new Color(222, 232, 255);
    public static Color ColorTitle = new Color(0, 0, 128);
    public static Color ColorSubTitle = new Color(0, 70, 160);
    public static Color ColorSolution = new Color(0, 0, 0);
    public static Color ColorFormula = new Color(0, 0, 128);
    public static Color ColorStep = new Color(180, 0, 60);
    public static Color ColorBlack = Color.black;
    public static Color Color_234_234_234 = new Color(234, 234, 234);

    public static Font FontTitle = new Font("Dialog", Font.BOLD, 16);
    public static Font FontSubTitle = new Font("Dialog", Font.BOLD, 11);
    public static Font FontSolution = new Font("Dialog", Font.PLAIN, 12);
    public static Font FontIndSolution = new Font("Dialog", Font.PLAIN, 8);
    public static Font FontSolution_1 = new Font("Dialog", Font.PLAIN, 12);
    public static Font FontIndSolution_1 = new Font("Dialog", Font.PLAIN, 9);
    public static Font FontFormula = new Font("Dialog", Font.PLAIN, 10);
    public static Font FontStep = new Font("Dialog", Font.PLAIN, 14);
    public static Font FontBtnStr = new Font("Dialog", Font.BOLD, 12);
    // Dialog 11 narrowed to the width that the tooltip boxes were laid out for.
    public static Font FontDialog_0_11 = new Font("Dialog", Font.PLAIN, 11).deriveFont(AffineTransform.getScaleInstance(0.85, 1));

    public static void setColor(JButton b) {
        b.setBackground(new Color(200, 215, 255));
        b.setForeground(ColorTitle);
        // Narrow side margins, so that a label such as the middle button's fits its 100 px.
        b.setMargin(new Insets(2, 4, 2, 4));
    }

    public static void drawFormula(Graphics g, String s, int x, int y) {
        drawFormula(g, s, x, y, FontFormula, FontIndSolution);
    }

    /**
     * Draws s from the baseline point (x, y). "_{...}" is a subscript and "^{...}" a superscript
     * in fInd; a superscript right after a subscript stands over it. Any other character, a "_"
     * or "^" with no "{" after it included, is drawn as it is in f, which stays set in g.
     */
    public static void drawFormula(Graphics g, String s, int x, int y, Font f, Font fInd) {
        int xSub = x;
        boolean afterSub = false;
        int i = 0;
        while (i < s.length()) {
            int j = i;
            while (j < s.length() && !isIndex(s, j))j++;
            g.setFont(f);
            if (j > i) {
                g.drawString(s.substring(i, j), x, y);
                x += g.getFontMetrics().stringWidth(s.substring(i, j));
                // Plain text between indices ends the stack, so a later superscript starts at the
                // current x.
                afterSub = false;
            }
            if (j == s.length())break;
            // isIndex has found a '}' after j, so end is at least j + 2, and "_{}" gives an empty
            // index. The first '}' closes, so braces don't nest: in "_{a{b}}" the index is "a{b"
            // and the last "}" is drawn as text.
            int end = s.indexOf('}', j);
            String ind = s.substring(j + 2, end);
            g.setFont(fInd);
            int w = g.getFontMetrics().stringWidth(ind);
            if (s.charAt(j) == '_') {
                // Lowered by a third of f's size, and a superscript is raised by half. With
                // FontFormula, size 10, that is 3 px down and 5 px up.
                g.drawString(ind, x, y + f.getSize() / 3);
                xSub = x;
                afterSub = true;
                x += w;
            }
            else {
                // Over a subscript just drawn, the superscript starts where that subscript did.
                int xs = afterSub ? xSub : x;
                g.drawString(ind, xs, y - f.getSize() / 2);
                // x moves past the wider of the two stacked indices, so text after "_{12}^{1}"
                // starts after "12".
                x = Math.max(x, xs + w);
                afterSub = false;
            }
            i = end + 1;
        }
        g.setFont(f);
    }

    /**
     * s[j] is '_' or '^', so indexOf from j cannot return j; > 0 only means a '}' was found.
     */
    private static boolean isIndex(String s, int j) {
        return (s.charAt(j) == '_' || s.charAt(j) == '^') && j + 1 < s.length() &&
            s.charAt(j + 1) == '{' && s.indexOf('}', j) > 0;
    }
}
