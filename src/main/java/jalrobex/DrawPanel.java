package jalrobex;

import java.awt.Color;
import java.awt.Graphics;

/**
 * The walk-through's state (iteration, step, view) and the plot of the example: minimise
 * f0(x) = 5x1^2 + 10x1x2 + 6x2^2 under g1(x) = 0.2x1^2 + x1 - x2 = 0 and
 * g2(x) = 0.1x2^2 - x1 - 5 <= 0, with P1(x, r) = g1(x)^2 / (2r) and P2(x, R) = -R ln(-g2(x)).
 */
public class DrawPanel {
    /**
     * drawXY reads X[0] .. X[it], so it must stay within 0 .. 2 for the three rows. sh is the
     * step, and drawAxes and drawXY add layers by it.
     */
    public static int it = 0, sh = 0;
    /**
     * setScale keeps m equal to scale. Scale is pixels per unit, so 20 puts x1 = 1 twenty pixels
     * right of the origin.
     */
    public static double scale = 20.d, m = 20.d;
    /**
     * Pixel offset of the origin from the panel centre; yCen = 10 starts it 10 px below the
     * centre.
     */
    public static int xCen = 0, yCen = 10;
    /**
     * Origin in panel pixels, written by drawAxes. px and py read it, and so do drawElipse and
     * drawXY, so drawAxes must run first in each paint.
     */
    public static int xx, yy;

    /** The size of the plot panel (jPanel3) that the origin is placed in. */
    static final int W = 349, H = 279;

    // The points x^0, x^1, x^2 of the method.
    public static double[][] X = { { 1.d, 5.d }, { -1.205d, 1.117d }, { -0.362d, -0.3d } };
    // -grad f0, -grad P1 (r = 0.05) and -grad P2 (R = 20) at x^0.
    public static double[][] gS = { { -60.d, -70.d }, { 106.4d, -76.d }, { 5.714d, -5.714d } };
    // x^0 - grad P1(x^0, r) for r = 0.05 .. 0.09 and x^0 - grad P2(x^0, R) for R = 20 .. 100.
    public static double[][] s1v = { { 107.4d, -71.d }, { 89.667d, -58.333d }, { 77.d, -49.286d },
                                     { 67.5d, -42.5d }, { 60.111d, -37.222d } };
    /**
     * -grad P2 grows linearly in R, so each 20 more in R moves the point by (5.714; -5.714): R =
     * 40 gives about (12.429; -6.429).
     */
    public static double[][] s2v = { { 6.714d, -0.714d }, { 12.429d, -6.429d }, { 18.143d, -12.143d },
                                     { 23.857d, -17.857d }, { 29.571d, -23.571d } };
    // X[k] + tf[k] agf[k], X[k] + 0.5 agP1[k] and X[k] + 0.5 agP2[k].
    public static double[][] S1 = { { -1.88d, 1.64d }, { -0.817d, 0.52d }, { -0.044d, 0.047d } };
    public static double[][] S2 = { { 1.532d, 5.38d }, { -0.784d, 0.304d }, { -0.311d, -0.359d } };
    public static double[][] S3 = { { 1.143d, 4.857d }, { -1.171d, 1.109d }, { -0.355d, -0.299d } };
    // X[1] - 0.5 grad P1(X[1], r), r = 1.25 .. 2.25, and - 0.5 grad P2(X[1], R), R = 0.25 .. 0.85.
    public static double[][] s2r1 = { { -0.784d, 0.304d }, { -0.854d, 0.44d }, { -0.904d, 0.537d },
                                      { -0.942d, 0.609d }, { -0.971d, 0.666d } };
    public static double[][] s3R1 = { { -1.171d, 1.109d }, { -1.151d, 1.105d }, { -1.13d, 1.1d },
                                      { -1.11d, 1.096d }, { -1.089d, 1.091d } };
    // The same at X[2], r = 0.3 .. 0.7 and R = 0.06 .. 0.14.
    public static double[][] s2r2 = { { -0.311d, -0.36d }, { -0.324d, -0.345d }, { -0.331d, -0.336d },
                                      { -0.336d, -0.33d }, { -0.34d, -0.326d } };
    public static double[][] s3R2 = { { -0.356d, -0.3d }, { -0.353d, -0.299d }, { -0.351d, -0.299d },
                                      { -0.349d, -0.299d }, { -0.347d, -0.299d } };
    // |P1| and |P2| at the point that iteration k reaches, with that iteration's r and R.
    public static double[] P1 = { 41.274d, 0.001d, 0.001d };
    public static double[] P2 = { 26.005d, 0.383d, 0.097d };

    public static void setScale(double s) {
        scale = s;
        m = s;
    }

    public static void moveCenter(int dx, int dy) {
        xCen += dx;
        yCen += dy;
    }

    /**
     * (int) truncates toward zero, so x1 = -0.03 at scale 20 lands on the axis column, just as x1
     * = 0.03 does.
     */
    private static int px(double x1) {
        return xx + (int)(x1 * scale);
    }

    /**
     * Screen y grows downward, hence the minus.
     */
    private static int py(double x2) {
        return yy - (int)(x2 * scale);
    }

    /**
     * Axes with unit ticks; from step 1 the curve g1(x) = 0, from step 2 the curve g2(x) = 0,
     * from step 3 the feasible arc of g1(x) = 0 from (-5; 0) to (5; 10).
     */
    public static void drawAxes(Graphics g, int sh) {
        // With W = 349, H = 279 and the start offsets, the origin is at (174; 149).
        xx = W / 2 + xCen;
        yy = H / 2 + yCen;
        g.setColor(Color.black);
        g.drawLine(0, yy, W, yy);
        g.drawLine(xx, 0, xx, H);
        // The range runs one tick past each panel edge to cover the truncation; ticks outside the
        // panel are clipped.
        for (int k = (int)(-xx / scale) - 1; k <= (W - xx) / scale + 1; k++)
            g.drawLine(px(k), yy - 2, px(k), yy + 2);
        for (int k = (int)((yy - H) / scale) - 1; k <= yy / scale + 1; k++)
            g.drawLine(xx - 2, py(k), xx + 2, py(k));
        TemplateUM.drawFormula(g, "x_{1}", W - 20, yy - 5);
        TemplateUM.drawFormula(g, "x_{2}", xx + 5, 12);
        if (sh >= 1) {
            g.setColor(Color.blue);
            // g1 = 0 gives x2 = 0.2x1^2 + x1, one value per x1, so one segment per pixel column
            // traces it.
            for (int p = 0; p < W; p++) {
                double a = (p - xx) / scale, b = (p + 1 - xx) / scale;
                g.drawLine(p, py(0.2 * a * a + a), p + 1, py(0.2 * b * b + b));
            }
        }
        if (sh >= 2) {
            g.setColor(new Color(200, 100, 0));
            // g2 = 0 gives x1 = 0.1x2^2 - 5, one value per x2, so here pixel rows are swept
            // instead.
            for (int p = 0; p < H; p++) {
                double a = (yy - p) / scale, b = (yy - p - 1) / scale;
                g.drawLine(px(0.1 * a * a - 5), p, px(0.1 * b * b - 5), p + 1);
            }
        }
        if (sh >= 3) {
            g.setColor(new Color(0, 160, 0));
            // (-5; 0) and (5; 10) are where the two curves meet: g1 and g2 are both 0 there.
            for (double a = -5; a < 5; a += 0.05) {
                double b = a + 0.05;
                g.drawLine(px(a), py(0.2 * a * a + a), px(b), py(0.2 * b * b + b));
                // A copy one pixel higher gives the arc double thickness.
                g.drawLine(px(a), py(0.2 * a * a + a) - 1, px(b), py(0.2 * b * b + b) - 1);
            }
        }
    }

    /**
     * The level line f0(x) = c, an ellipse about the origin; c = 0 is the minimum point (0; 0).
     */
    public static void drawElipse(Graphics g, int c) {
        g.setColor(Color.gray);
        // f0 is positive definite with minimum 0 at the origin, so c = 0 is a single dot.
        if (c == 0) {
            g.fillOval(xx - 2, yy - 2, 5, 5);
            return;
        }
        for (int k = 0; k < 360; k++) {
            double a = Math.toRadians(k), b = Math.toRadians(k + 1);
            // f0(r u) = r^2 f0(u), so the radius along unit direction u is sqrt(c / f0(u)). Along
            // (1; 0) with c = 100 it is sqrt(20), about 4.47. f0(u) > 0 for every u because 5 * 6
            // > 5^2. A negative c gives NaN, which (int) turns into 0, so every segment collapses
            // onto the origin.
            double ra = Math.sqrt(c / f0(Math.cos(a), Math.sin(a)));
            double rb = Math.sqrt(c / f0(Math.cos(b), Math.sin(b)));
            g.drawLine(px(ra * Math.cos(a)), py(ra * Math.sin(a)), px(rb * Math.cos(b)), py(rb * Math.sin(b)));
        }
    }

    private static double f0(double x1, double x2) {
        return 5 * x1 * x1 + 10 * x1 * x2 + 6 * x2 * x2;
    }

    /**
     * From step 3 the points x^0 .. x^it of the method, labelled and joined: its path.
     */
    public static void drawXY(Graphics g) {
        g.setColor(Color.black);
        if (sh < 3)return;
        // X has three rows, so it above 2 would index past the end.
        for (int k = 0; k <= it; k++) {
            g.fillOval(px(X[k][0]) - 2, py(X[k][1]) - 2, 5, 5);
            TemplateUM.drawFormula(g, "x^{" + k + "}", px(X[k][0]) + 5, py(X[k][1]) - 3);
            if (k > 0)g.drawLine(px(X[k - 1][0]), py(X[k - 1][1]), px(X[k][0]), py(X[k][1]));
        }
    }
}
