/*
 * Drives the applet by clicking its buttons, moving its sliders, sending mouse moves and painting
 * its panels into images, then checks DrawPanel's static state and pixel colours. DrawPanel keeps
 * iteration, step, scale and centre in static fields, so every test starts from a reset and a
 * freshly initialised applet. Pixel checks read DrawPanel.xx and yy, which drawAxes sets while
 * painting, so a panel is painted before they are read. drawFormula is checked on its own, on
 * small white images, by comparing ink extents and pixels with plain drawString output.
 */
package jalrobex;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.function.Consumer;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Drives the applet as main() joins it: its buttons, sliders, mouse and painted panels. */
class AppJalroBexTest {
    AppJalroBex applet;

    @BeforeEach
    void setUp() {
        // Static fields outlive each test, so they are set back to DrawPanel's initial values;
        // without this a test's result would depend on the tests run before it.
        DrawPanel.it = 0;
        DrawPanel.sh = 0;
        DrawPanel.setScale(20.d);
        DrawPanel.xCen = 0;
        DrawPanel.yCen = 10;
        applet = new AppJalroBex();
        applet.init();
    }

    /**
     * Renders a component into an image of its own size; BufferedImage rejects a zero width or
     * height, so the component must already be laid out.
     */
    static BufferedImage paint(JComponent c) {
        BufferedImage img = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics g = img.getGraphics();
        c.paint(g);
        g.dispose();
        return img;
    }

    /**
     * doClick runs the action listeners before it returns, so the state can be checked right
     * after.
     */
    void next(int n) {
        for (int k = 0; k < n; k++)applet.btnNext.doClick();
    }

    @Test
    void startOpensFrameWithTheWholeApplet() {
        AppJalroBex.main(new String[0]);
        // Finds the visible JFrame whose first content component is the applet and disposes of it,
        // so later tests do not see that frame.
        for (Frame f : Frame.getFrames()) {
            if (!(f instanceof JFrame) || !f.isVisible())continue;
            Component c = ((JFrame)f).getContentPane().getComponent(0);
            if (c instanceof AppJalroBex) {
                assertEquals(590, c.getWidth());
                assertEquals(575, c.getHeight());
                f.dispose();
                return;
            }
        }
        fail("no visible frame holds the applet");
    }

    @Test
    void stepForwardUpTo18() {
        // Each click raises sh by one, from 1 to 8, while it stays 0; after the eighth click Next
        // is disabled.
        for (int k = 1; k <= 8; k++) {
            assertTrue(applet.btnNext.isEnabled());
            applet.btnNext.doClick();
            assertEquals(k, DrawPanel.sh);
        }
        assertEquals(0, DrawPanel.it);
        assertFalse(applet.btnNext.isEnabled());
        assertTrue(applet.btnPrev.isEnabled());
    }

    @Test
    void stepBackRestoresTheViewOf17AndStopsAt10() {
        // The zoom at step 5 gives scale 20 * 1.2 = 24, kept to step 8; the zoom and pan at step 8
        // are then undone by Prev, which brings back step 7's view of scale 24 and centre (0; 10).
        next(5);
        applet.btnPlus.doClick();
        next(3);
        applet.btnPlus.doClick();
        applet.btnRight.doClick();
        applet.btnPrev.doClick();
        assertEquals(7, DrawPanel.sh);
        assertEquals(24.d, DrawPanel.scale, 1e-9);
        assertEquals(24.d, DrawPanel.m, 1e-9);
        assertEquals(0, DrawPanel.xCen);
        assertEquals(10, DrawPanel.yCen);
        assertTrue(applet.btnNext.isEnabled());
        for (int k = 6; k >= 0; k--) {
            assertTrue(applet.btnPrev.isEnabled());
            applet.btnPrev.doClick();
            assertEquals(k, DrawPanel.sh);
        }
        assertFalse(applet.btnPrev.isEnabled());
    }

    @Test
    void startOverResetsStepViewAndEpsilons() {
        next(8);
        // The zoom, pan and sliders all change state that New must reset.
        applet.btnMinus.doClick();
        applet.btnUp.doClick();
        applet.jSlider_Eps1.setValue(60);
        applet.jSlider_Eps2.setValue(9);
        applet.btnNew.doClick();
        assertEquals(0, DrawPanel.it);
        assertEquals(0, DrawPanel.sh);
        assertEquals(20.d, DrawPanel.scale, 1e-9);
        assertEquals(0, DrawPanel.xCen);
        assertEquals(10, DrawPanel.yCen);
        assertEquals(0.25d, applet.Epsilo1, 1e-9);
        assertEquals(0.1d, applet.Epsilo2, 1e-9);
        assertEquals(25, applet.jSlider_Eps1.getValue());
        assertTrue(applet.btnNext.isEnabled());
        assertFalse(applet.btnPrev.isEnabled());
    }

    @Test
    void zoomAndPan() {
        // Plus multiplies the scale by 1.2 and Minus divides by it: 20 to 24 and back.
        applet.btnPlus.doClick();
        assertEquals(24.d, DrawPanel.scale, 1e-9);
        applet.btnMinus.doClick();
        assertEquals(20.d, DrawPanel.scale, 1e-9);
        while (applet.btnMinus.isEnabled())applet.btnMinus.doClick();
        // Minus is disabled once the scale reaches 3 or less, so the last scale lies in (2.5; 3].
        assertTrue(DrawPanel.scale <= 3.d && DrawPanel.scale > 3.d / 1.2);

        JButton[] arrows = { applet.btnLeft, applet.btnRight, applet.btnUp, applet.btnDown };
        int[][] moves = { { -10, 0 }, { 10, 0 }, { 0, -10 }, { 0, 10 } };
        for (int k = 0; k < 4; k++) {
            // xx and yy change only when the panel is painted, so it is painted before and after
            // each click; screen y grows downward, so Up lowers yy by 10.
            paint(applet.jPanel3);
            int x = DrawPanel.xx, y = DrawPanel.yy;
            arrows[k].doClick();
            paint(applet.jPanel3);
            assertEquals(x + moves[k][0], DrawPanel.xx);
            assertEquals(y + moves[k][1], DrawPanel.yy);
        }
    }

    @Test
    void epsilonSlidersSetEpsilonsUntilStep12() {
        applet.jSlider_Eps1.setValue(40);
        applet.jSlider_Eps2.setValue(7);
        // The sliders count in hundredths and in tenths: 40 gives 0.4 and 7 gives 0.7.
        assertEquals(0.4d, applet.Epsilo1, 1e-9);
        assertEquals(0.7d, applet.Epsilo2, 1e-9);
        next(2);
        // Visibility is read after a paint, which is where the sliders are shown or hidden for the
        // step.
        paint(applet.jPanel1);
        assertTrue(applet.jSlider_Eps1.isVisible() && applet.jSlider_Eps2.isVisible());
        next(1);
        paint(applet.jPanel1);
        assertFalse(applet.jSlider_Eps1.isVisible() || applet.jSlider_Eps2.isVisible());
    }

    /** x^0 + 0.02 (-grad f0 - grad P1 - grad P2) at x^0 = (1; 5). */
    static double[] trialPoint(double r, double R) {
        // Worked at r = 0.05, R = 20: g1 = -3.8, g2 = -3.5, grad = (60 - 106.4 - 5.714; 70 + 76 +
        // 5.714) = (-52.114; 151.714), so the point is (2.042; 1.966).
        double x1 = 1, x2 = 5;
        double g1 = 0.2 * x1 * x1 + x1 - x2, g2 = 0.1 * x2 * x2 - x1 - 5;
        double[] grad = { 10 * x1 + 10 * x2 + g1 / r * (0.4 * x1 + 1) - R / g2 * -1,
                          10 * x1 + 12 * x2 - g1 / r - R / g2 * 0.2 * x2 };
        return new double[] { x1 - 0.02 * grad[0], x2 - 0.02 * grad[1] };
    }

    @Test
    void rAndRSlidersMoveTheTrialPoint() {
        next(8);
        // Slider positions 1 and 5 are the ends of both ranges: r 0.05 to 0.09 and R 20 to 100.
        int[][] settings = { { 1, 1 }, { 5, 5 } };
        double[][] rR = { { 0.05d, 20.d }, { 0.09d, 100.d } };
        for (int k = 0; k < 2; k++) {
            applet.jSlider_r.setValue(settings[k][0]);
            applet.jSlider_R.setValue(settings[k][1]);
            assertEquals(rR[k][0], applet.r, 1e-9);
            assertEquals(rR[k][1], applet.R, 1e-9);
            BufferedImage img = paint(applet.jPanel1);
            assertTrue(applet.jSlider_r.isVisible() && applet.jSlider_R.isVisible());
            double[] p = trialPoint(applet.r, applet.R);
            // jPanel3 sits at (1, 1) in jPanel1; the point's 4x4 dot starts at (x - 1, y - 2).
            int x = DrawPanel.xx + (int)(p[0] * DrawPanel.scale) + 1;
            int y = DrawPanel.yy - (int)(p[1] * DrawPanel.scale) + 1;
            assertEquals(Color.red.getRGB(), img.getRGB(x, y - 1));
        }
    }

    @Test
    void hoverOverStepNumberShowsTooltips() {
        // The tooltip boxes are filled with this gray.
        int gray = TemplateUM.Color_234_234_234.getRGB();
        paint(applet.jPanel1);
        // A move to (12; 312) over the first step number draws its box at (14; 286) on the next
        // paint only; the second paint, with no new move, has no box there.
        applet.jPanel1.dispatchEvent(new MouseEvent(applet.jPanel1, MouseEvent.MOUSE_MOVED, 0, 0, 12, 312, 0, false));
        BufferedImage img = paint(applet.jPanel1);
        assertEquals(gray, img.getRGB(14, 286));
        assertNotEquals(gray, paint(applet.jPanel1).getRGB(14, 286));
        // Moving to x = 25 shows the next box and removes the first.
        applet.jPanel1.dispatchEvent(new MouseEvent(applet.jPanel1, MouseEvent.MOUSE_MOVED, 0, 0, 25, 312, 0, false));
        img = paint(applet.jPanel1);
        assertEquals(gray, img.getRGB(27, 286));
        assertNotEquals(gray, img.getRGB(14, 286));
    }

    @Test
    void plotAddsItsLayersStepByStep() {
        Color[] layers = { Color.blue, new Color(200, 100, 0), new Color(0, 160, 0) };
        // The layer of colour k (g1, g2, then the feasible arc) is present only from step k + 1
        // on.
        for (int sh = 0; sh <= 3; sh++) {
            BufferedImage img = paint(applet.jPanel3);
            for (int k = 0; k < layers.length; k++)
                assertEquals(sh > k, count(img, layers[k].getRGB()) > 0, "layer " + k + " at step " + sh);
            // f0(2; 2.347) = 100: the level ellipse passes there.
            assertTrue(near(img, DrawPanel.xx + 40, DrawPanel.yy - 47, Color.gray.getRGB()));
            // x^0 = (1; 5) is marked from step 3 on.
            assertEquals(sh >= 3, img.getRGB(DrawPanel.xx + 20, DrawPanel.yy - 100) == Color.black.getRGB());
            next(1);
        }
    }

    /**
     * Counts pixels of exactly this colour; anti-aliased pixels of another shade are not counted.
     */
    static int count(BufferedImage img, int rgb) {
        int n = 0;
        for (int x = 0; x < img.getWidth(); x++)
            for (int y = 0; y < img.getHeight(); y++)
                if (img.getRGB(x, y) == rgb)n++;
        return n;
    }

    /**
     * Looks in the 3x3 block around (x; y) to allow for rounding to whole pixels; the point must
     * lie at least one pixel inside the image.
     */
    static boolean near(BufferedImage img, int x, int y, int rgb) {
        for (int dx = -1; dx <= 1; dx++)
            for (int dy = -1; dy <= 1; dy++)
                if (img.getRGB(x + dx, y + dy) == rgb)return true;
        return false;
    }

    /**
     * Each case draws on a white 120x40 image in black, with FontSolution as the current font.
     */
    static BufferedImage draw(Consumer<Graphics> c) {
        BufferedImage img = new BufferedImage(120, 40, BufferedImage.TYPE_INT_RGB);
        Graphics g = img.getGraphics();
        g.setColor(Color.white);
        g.fillRect(0, 0, 120, 40);
        g.setColor(Color.black);
        g.setFont(TemplateUM.FontSolution);
        c.accept(g);
        g.dispose();
        return img;
    }

    static BufferedImage formula(String s) {
        return draw(g -> TemplateUM.drawFormula(g, s, 10, 25, TemplateUM.FontSolution, TemplateUM.FontIndSolution));
    }

    /** The ink's extent: { left, top, right, bottom }. */
    static int[] ink(BufferedImage img) {
        // The extent starts inverted, so the first ink pixel sets all four values; an all-white
        // image returns { 120, 40, -1, -1 }.
        int[] e = { img.getWidth(), img.getHeight(), -1, -1 };
        for (int x = 0; x < img.getWidth(); x++)
            for (int y = 0; y < img.getHeight(); y++)
                if (img.getRGB(x, y) != Color.white.getRGB()) {
                    e[0] = Math.min(e[0], x);
                    e[1] = Math.min(e[1], y);
                    e[2] = Math.max(e[2], x);
                    e[3] = Math.max(e[3], y);
                }
        return e;
    }

    @Test
    void drawFormulaRaisesAndLowersIndicesAndDrawsOtherMarksAsThey() {
        int[] plain = ink(draw(g -> g.drawString("x1", 10, 25)));
        int[] sub = ink(formula("x_{1}"));
        assertTrue(sub[3] > plain[3], "subscript below the baseline");
        // The index is drawn in the 8 pt font, so "x_{1}" ends left of "x1" in 12 pt.
        assertTrue(sub[2] < plain[2], "no braces drawn, index in the smaller font");
        assertTrue(ink(formula("x^{1}"))[1] < plain[1], "superscript above the text");
        // A superscript after a subscript starts at the subscript's x, so an index of the same
        // width leaves the right edge where it was.
        assertEquals(sub[2], ink(formula("x_{1}^{1}"))[2], "superscript over the subscript");

        // No "_" or "^" here is followed by "{", so the formula must match plain drawString pixel
        // for pixel.
        BufferedImage asText = draw(g -> g.drawString("a__b^c_d", 10, 25));
        BufferedImage asFormula = formula("a__b^c_d");
        for (int x = 0; x < 120; x++)
            for (int y = 0; y < 40; y++)
                assertEquals(asText.getRGB(x, y), asFormula.getRGB(x, y));

        Graphics g = draw(h -> {}).getGraphics();
        // drawFormula ends by setting the main font, so it stays the current font of g.
        TemplateUM.drawFormula(g, "P_{1}", 0, 20, TemplateUM.FontFormula, TemplateUM.FontIndSolution);
        assertEquals(TemplateUM.FontFormula, g.getFont());
    }
}
