/*
 * Runs an interactive Swing walkthrough, as an applet or inside a JFrame started from main, of a
 * worked problem: minimizing f0(x) = 5x1² + 10x1x2 + 6x2² under g1(x) = 0 and g2(x) ≤ 0 with the
 * combined penalty F = f0 + P1 + P2. The buttons move the static step counter DrawPanel.sh and
 * iteration counter DrawPanel.it, or change the plot scale and centre, and then repaint. Each
 * paint reads those counters to choose the highlighted formula, the explanation text, which
 * sliders show and the trial point drawn. MainPanel paints before its child PlotPanel and stores
 * the slider positions that PlotPanel then uses as table indexes.
 */
package jalrobex;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Holds the widgets, the penalty parameters and tolerances, and per-iteration display tables that
 * the three inner panels read through their applet reference. The layout is null, so every widget
 * placed in init needs explicit bounds.
 */
public class AppJalroBex extends JApplet {
    /**
     * Set to true by main when the applet runs inside its own frame.
     */
    private boolean isStandalone = false;
    /**
     * btnNext advances the step, btnNew resets to step 0 of iteration 0 with default parameters
     * and view, and btnPrev steps back; their behaviour is set by the listeners wired in init.
     */
    JButton btnNext = new JButton();
    JButton btnNew = new JButton();
    JButton btnPrev = new JButton();
    /**
     * Pan buttons; each calls DrawPanel.moveCenter with a shift of 10 along one axis.
     */
    JButton btnLeft = new JButton();
    JButton btnRight = new JButton();
    /**
     * Zoom buttons multiply or divide DrawPanel.scale by 1.2, each within its own limit.
     */
    JButton btnPlus = new JButton();
    JButton btnUp = new JButton();
    JButton btnDown = new JButton();
    JButton btnMinus = new JButton();
    /**
     * ε1 slider: its position is divided by 100, so with the minimum raised to 1 and the default
     * maximum of 100 it covers 0.01 to 1.0.
     */
    JSlider jSlider_Eps1 = new JSlider();
    /**
     * ε2 slider: its position is divided by 10 over the range 1 to 15, giving 0.1 to 1.5.
     */
    JSlider jSlider_Eps2 = new JSlider();
    /**
     * r and R sliders: integer positions (1 to 5 once btnNext sets the range) are mapped to fixed
     * values per iteration by their change handlers; MainPanel shows them only on step 8.
     */
    JSlider jSlider_r = new JSlider();
    JSlider jSlider_R = new JSlider();
    /**
     * jPanel1 holds the formula boxes, solution text, sliders, zoom and pan buttons and the plot
     * panel jPanel3; jPanel2 paints the header.
     */
    MainPanel jPanel1 = new MainPanel(this);
    HeaderPanel jPanel2 = new HeaderPanel(this);
    PlotPanel jPanel3 = new PlotPanel(this);

    /**
     * Tooltip selector read by MainPanel: 0 draws no box, 2 the iteration-number box, 3 the
     * step-number box.
     */
    public int tooltip = 0;
    public int i, rr = 0;
    /**
     * Current tolerances and penalty parameters; the sliders and btnNew write them and MainPanel
     * prints them.
     */
    public double Epsilo1, Epsilo2, r, R;
    public double per;
    public int pr;
    /**
     * These are static, so every instance shares them; both flags are cleared on each Prev press
     * and on reset.
     */
    static int itend = 0;
    static boolean flend1 = false, flend2 = false;

    /**
     * View snapshot (scale, m and centre) taken when Next reaches step 7 of iteration 0 and
     * restored when Prev lands on that step, so zoom or pan done on later steps is undone on the
     * way back.
     */
    double prsc, prm, prxc, pryc;
    int x0, y0, dx0, dy0;
    static double xt, yt;
    public double a = 1, b = -18, c = 1, d = -16;
    /**
     * rv[it] and Rv[it] are printed as the P1 and P2 coefficients on step 4 for iterations other
     * than 0.
     */
    double[] rv = { 0.1d, 0.4d, 1.67d };
    double[] Rv = { 1.d, 0.25d, 0.06d };
    /**
     * tf[it] is the step length printed with direction agf[it] on step 5; agP1[it] and agP2[it]
     * are printed with a fixed factor 0.5 on steps 6 and 7. All are indexed by DrawPanel.it, so
     * they need a row for each iteration that is displayed.
     */
    double[] tf = { 0.048d, 0.441d, 0.048d };
    double[][] agf = { { -60.d, -70.d }, { 0.88d, -1.354d }, { 6.62d, 7.22d } };
    double[][] agP1 = { { 1.064d, 0.76d }, { 0.842d, -1.625d }, { 0.102d, -0.119d } };
    double[][] agP2 = { { 0.286d, -0.286d }, { 0.068d, -0.015d }, { 0.013d, 0.001d } };
    /**
     * xSt and ySt hold the baseline of the step label; MainPanel writes them on every paint and
     * the mouse listener reads them for hit testing.
     */
    int xSt, ySt, xSt1, ySt1, acc;
    /**
     * sr and sR are the r and R slider positions captured by MainPanel on step 8 and used as row
     * indexes into DrawPanel's direction tables by both MainPanel and PlotPanel; sr1 is the R
     * position seen by the R handler.
     */
    int sr, sR, sr1;

    /**
     * Sets the starting tolerances and penalty parameters before any widget is configured. jbInit
     * runs here, before init, and any exception from it is printed instead of thrown, so
     * construction still completes.
     */
    public AppJalroBex() {
        Epsilo1 = 0.25d;
        Epsilo2 = 0.1d;
        r = 0.05d;
        R = 20.d;
        try {
            jbInit();
        }
        catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns the pixel width of str in the font currently set on g, so callers must set the font
     * first; it is used to place text after other text or to centre it.
     */
    private int getW(String str, Graphics g) {
        return g.getFontMetrics().stringWidth(str);
    }

    /**
     * Builds the whole interface and wires every listener, so buttons and sliders have no
     * behaviour until init has run; main calls it by hand, and an applet container calls it as
     * part of the applet lifecycle.
     */
    public void init() {
        this.getContentPane().setLayout(null);
        getContentPane().setBackground(TemplateUM.ColorFon);
        setSize(new Dimension(590, 575));
        // Adding jPanel2 to the content pane takes it out of jPanel1, where jbInit put it, because
        // an AWT component has at most one parent.
        getContentPane().add(btnNew, null);
        getContentPane().add(btnNext, null);
        getContentPane().add(btnPrev, null);
        getContentPane().add(jPanel1, null);
        getContentPane().add(jPanel2, null);
        getContentPane().add(jPanel3, null);

        jPanel1.setBounds(new Rectangle(13, 90, 575, 436));
        jPanel1.setBackground(TemplateUM.ColorFon);
        jPanel2.setBounds(new Rectangle(13, 0, 567, 114));
        jPanel2.setBackground(TemplateUM.ColorFon);

        // The plot occupies DrawPanel's fixed size at the top left of jPanel1; as a child of
        // jPanel1 it paints after jPanel1's own paintComponent.
        jPanel3.setBounds(new Rectangle(1, 1, DrawPanel.W, DrawPanel.H));
        jPanel3.setBackground(Color.white);

        jPanel1.setLayout(null);

        jPanel1.add(btnPlus, null);
        jPanel1.add(jSlider_Eps1, null);
        jPanel1.add(jSlider_Eps2, null);
        jPanel1.add(jPanel3, null);
        jPanel1.add(jSlider_r, null);
        jPanel1.add(jSlider_R, null);
        // Every mouse move repaints, even outside the label; because tooltip stays 0 there, a box
        // that was shown disappears on the first move away.
        jPanel1.addMouseMotionListener(new MouseMotionAdapter() {

                    public void mouseMoved(MouseEvent e) {
                        // Hover over the step label starting at (xSt, ySt). The first 10 px select
                        // the iteration-number tooltip (2), and the 10 px after a 13 px offset
                        // select the step-number tooltip (3). tooltip is reset to 0 after one paint.
                        if (e.getX() >= xSt && e.getX() <= xSt + 10 && e.getY() >= ySt - 14 &&
                            e.getY() <= ySt + 1)tooltip = 2;
                        if (e.getX() >= xSt + 13 && e.getX() <= xSt + 10 + 13 && e.getY() >= ySt - 14 &&
                            e.getY() <= ySt + 1)tooltip = 3;

                        jPanel1.repaint();
                    }

                });
        // setValue(25) runs before the listener is attached, so no change event fires; Epsilo1
        // already holds 0.25 from the constructor.
        jSlider_Eps1.setMinimum(1);
        jSlider_Eps1.setBackground(Color.white);
        jSlider_Eps1.setBounds(new Rectangle(435, 84, 95, 16));
        jSlider_Eps1.setValue(25);
        jSlider_Eps1.addChangeListener(new ChangeListener() {

                    public void stateChanged(ChangeEvent e) {
                        jSlider_Eps1_stateChanged(e);
                    }

                });
        // This listener is attached before setValue(1), so moving from the default value of 50 to
        // 1 fires it and sets Epsilo2 to 1 / 10 = 0.1.
        jSlider_Eps2.addChangeListener(new ChangeListener() {

                    public void stateChanged(ChangeEvent e) {
                        jSlider_Eps2_stateChanged(e);
                    }

                });
        jSlider_Eps2.setValue(1);
        jSlider_Eps2.setBounds(new Rectangle(435, 104, 95, 16));
        jSlider_Eps2.setBackground(Color.white);
        jSlider_Eps2.setMinimum(1);
        jSlider_Eps2.setMaximum(15);

        jSlider_r.addChangeListener(new ChangeListener() {

                    public void stateChanged(ChangeEvent e) {
                        jSlider_r_stateChanged(e);
                    }
                });

        jSlider_R.addChangeListener(new ChangeListener() {

                    public void stateChanged(ChangeEvent e) {
                        jSlider_R_stateChanged(e);
                    }
                });


        // The r and R sliders start hidden and keep the default 0 to 100 range until btnNext
        // narrows it.
        jSlider_r.setBackground(Color.white);
        jSlider_r.setVisible(false);

        // The slider row is chosen once, from the iteration counter at startup: y 400 when it is
        // 0, otherwise 380. Nothing later moves the sliders when the counter changes.
        if (DrawPanel.it == 0) {
            jSlider_r.setBounds(new Rectangle(60, 400, 120, 16));
            jSlider_R.setBounds(new Rectangle(220, 400, 120, 16));
        }
        else {
            jSlider_r.setBounds(new Rectangle(60, 380, 120, 16));
            jSlider_R.setBounds(new Rectangle(220, 380, 120, 16));
        }

        jSlider_R.setBackground(Color.white);
        jSlider_R.setVisible(false);

        TemplateUM.setColor(btnNext);
        btnNext.setFont(TemplateUM.FontBtnStr);
        btnNext.setText("==>");
        btnNext.setBounds(new Rectangle(342, 538, 100, 23));
        btnNext.addActionListener(new ActionListener() {

                                    public void actionPerformed(ActionEvent e) {
                                        // The step climbs by one; reaching 12 wraps to step 4 of
                                        // the next iteration, so steps 0 to 3 occur once and steps
                                        // 4 to 11 form each iteration. Example: it 0, sh 11
                                        // becomes sh 12, which then becomes sh 4 with it 1.
                                        if (DrawPanel.sh <= 11)DrawPanel.sh++;
                                        if (DrawPanel.sh > 11) {DrawPanel.sh = 4;
                                                               DrawPanel.it++; }

                                        // On every Next press during iteration 0, the r and R
                                        // sliders are narrowed to 1 to 5 and set back to position
                                        // 1. Each setValue fires its handler, and the explicit
                                        // lines after them then set r to 0.05 and R to 20
                                        // regardless.
                                        if (DrawPanel.it == 0) {
                                          jSlider_r.setMinimum(1);
                                          jSlider_r.setMaximum(5);
                                          jSlider_r.setValue(1);
                                          jSlider_R.setMinimum(1);
                                          jSlider_R.setMaximum(5);
                                          jSlider_R.setValue(1);
                                          R = 20;
                                          r = 0.05d;
                                        }

                                        // At step 11 the stopping test compares the tabulated
                                        // penalty values for this iteration with ε1 and ε2. itend
                                        // records the latest iteration where both are met; it is
                                        // written here and nowhere else in this class.
                                        if (DrawPanel.sh == 11) {
                                            // A value equal to its tolerance counts as met,
                                            // because only a strictly larger value clears the
                                            // flag; for example P1 = 0.25 with ε1 = 0.25 sets
                                            // flend1.
                                            if (DrawPanel.P1[DrawPanel.it] > Epsilo1)flend1 = false;
                                            else flend1 = true;
                                            if (DrawPanel.P2[DrawPanel.it] > Epsilo2)flend2 = false;
                                            else flend2 = true;
                                            if (flend1 && flend2)itend = DrawPanel.it;
                                        }

                                        // Saves the view on entering step 7 of iteration 0; the
                                        // Prev handler restores it when it lands on the same step.
                                        if (DrawPanel.it == 0 && DrawPanel.sh == 7) {
                                            prsc = DrawPanel.scale;
                                            prm = DrawPanel.m;
                                            prxc = DrawPanel.xCen;
                                            pryc = DrawPanel.yCen;
                                        }

                                        // Prev is enabled after any Next, since every Next leaves
                                        // step 0.
                                        btnPrev.setEnabled(true);

                                        // Reaching step 8 of iteration 0 disables Next; only Prev
                                        // or btnNew enable it again.
                                        if (DrawPanel.it == 0 && DrawPanel.sh == 8)btnNext.setEnabled(false);

                                        // repaint on the applet repaints every panel, so all the
                                        // paint code sees the new counter values.
                                        repaint();
                                    }

                                });
        TemplateUM.setColor(btnNew);
        btnNew.setText("\u041e\u0431\u043d\u043e\u0432\u0438\u0442\u044c");
        btnNew.setBounds(new Rectangle(222, 538, 100, 23));
        // Returns to step 0 of iteration 0 with scale 20 and centre (0, 10). The counters are set
        // before the sliders, so the slider handlers use the iteration-0 tables. Each setValue
        // fires its handler first, so the explicit assignments after it decide the final r, R, ε1
        // and ε2; for example, position 25 gives ε1 = 0.25 through the handler, and the next line
        // sets the same value.
        btnNew.addActionListener(new ActionListener() {

                                    public void actionPerformed(ActionEvent e) {
                                        DrawPanel.sh = 0;
                                        DrawPanel.it = 0;
                                        btnNext.setEnabled(true);
                                        btnPlus.setEnabled(true);
                                        btnMinus.setEnabled(true);
                                        btnPrev.setEnabled(false);
                                        DrawPanel.scale = 20.d;
                                        DrawPanel.m = DrawPanel.scale;
                                        DrawPanel.xCen = 0;
                                        DrawPanel.yCen = 10;
                                        jSlider_r.setValue(3);
                                        r = 1.05d;
                                        jSlider_R.setValue(1);
                                        R = 20;
                                        flend1 = false;
                                        flend2 = false;
                                        jSlider_Eps1.setValue(25);
                                        jSlider_Eps2.setValue(1);
                                        Epsilo1 = 0.25d;
                                        Epsilo2 = 0.1d;

                                        repaint();
                                    }
                                });
        TemplateUM.setColor(btnPrev);
        btnPrev.setEnabled(false);
        btnPrev.setFont(TemplateUM.FontBtnStr);
        btnPrev.setText("<==");
        btnPrev.setBounds(new Rectangle(102, 538, 100, 23));
        // Steps back one step, wrapping across iterations; the tolerance flags are always cleared
        // because the stopping test is only re-evaluated when Next reaches step 11.
        btnPrev.addActionListener(new ActionListener() {

                                    public void actionPerformed(ActionEvent e) {
                                        flend1 = false;
                                        flend2 = false;
                                        // The iteration-0 test runs before the branch that can
                                        // lower it. Going back from step 4 of iteration 1
                                        // therefore lands on step 11 of iteration 0 and is not
                                        // decremented again; with the two tests swapped it would
                                        // land on step 10. Step 0 of iteration 0 is the lower
                                        // limit.
                                        if (DrawPanel.it == 0 && DrawPanel.sh > 0)DrawPanel.sh--;
                                        // In later iterations the step never goes below 4: from
                                        // step 4 it wraps to step 11 of the previous iteration, so
                                        // it 2, sh 4 becomes it 1, sh 11.
                                        if (DrawPanel.it != 0) {
                                            if (DrawPanel.sh > 4)DrawPanel.sh--;
                                            else {
                                                DrawPanel.sh = 11;
                                                DrawPanel.it--;
                                            }
                                        }

                                        // Restores the view that Next saved on this step; the
                                        // stored centre values are truncated to int on assignment.
                                        if (DrawPanel.it == 0 && DrawPanel.sh == 7) {
                                            DrawPanel.scale = prsc;
                                            DrawPanel.m = prm;
                                            DrawPanel.xCen = (int)prxc;
                                            DrawPanel.yCen = (int)pryc;
                                        }
                                        btnNext.setEnabled(true);
                                        // Prev is disabled only at step 0. In iterations other
                                        // than 0 the step stays at 4 or above, so Prev stays
                                        // enabled there.
                                        if (DrawPanel.sh == 0)btnPrev.setEnabled(false);

                                        repaint();
                                    }

                                });

        TemplateUM.setColor(btnPlus);
        btnPlus.setFont(new Font("Dialog", Font.PLAIN, 14));
        btnPlus.setBounds(new Rectangle(373, 255, 20, 20));
        btnPlus.setMargin(new Insets(0, 0, 0, 0));
        btnPlus.setText("+");
        btnPlus.addActionListener(new ActionListener() {

                                    public void actionPerformed(ActionEvent e) {
                                        // Zooms in by 1.2 only while the scale is at most 175, so
                                        // it never exceeds 175 × 1.2 = 210. Each accepted press
                                        // also re-enables the minus button.
                                        if (DrawPanel.scale <= 175.d) {
                                            btnMinus.setEnabled(true);
                                            DrawPanel.setScale(DrawPanel.scale * 1.2);
                                            repaint();
                                        }

                                    }

                                });

        TemplateUM.setColor(btnMinus);
        btnMinus.setText("-");
        btnMinus.setFont(new Font("Dialog", Font.PLAIN, 14));
        btnMinus.setBounds(new Rectangle(398, 255, 20, 20));
        btnMinus.setMargin(new Insets(0, 0, 0, 0));
        btnMinus.addActionListener(new ActionListener() {

                                     public void actionPerformed(ActionEvent e) {
                                         // Zooms out by 1.2 only while the scale is above 3, so it
                                         // never drops to 3 / 1.2 = 2.5 or below. A press that
                                         // finds the scale at 3 or less disables the button
                                         // instead of zooming.
                                         if (DrawPanel.scale > 3.d) {
                                             DrawPanel.setScale(DrawPanel.scale / 1.2);
                                             repaint();
                                         }
                                         else {btnMinus.setEnabled(false);
                                         }

                                     }

                                 });

        TemplateUM.setColor(btnLeft);
        btnLeft.setText("\u2190");
        btnLeft.setFont(new Font("Dialog", Font.PLAIN, 14));
        btnLeft.setBounds(new Rectangle(423, 255, 20, 20));
        btnLeft.setMargin(new Insets(0, 0, 0, 0));
        btnLeft.addActionListener(new ActionListener() {

                                    public void actionPerformed(ActionEvent e) {
                                        // Pans by −10 along x; what the units mean is decided by
                                        // DrawPanel.moveCenter.
                                        DrawPanel.moveCenter(-10, 0);
                                        repaint();
                                    }

                                });

        TemplateUM.setColor(btnRight);
        btnRight.setText("\u2192");
        btnRight.setFont(new Font("Dialog", Font.PLAIN, 14));
        btnRight.setBounds(new Rectangle(448, 255, 20, 20));
        btnRight.setMargin(new Insets(0, 0, 0, 0));
        btnRight.addActionListener(new ActionListener() {

                                     public void actionPerformed(ActionEvent e) {
                                         DrawPanel.moveCenter(10, 0);
                                         repaint();
                                     }

                                 });

        TemplateUM.setColor(btnUp);
        btnUp.setText("\u2191");
        btnUp.setFont(new Font("Dialog", Font.PLAIN, 14));
        btnUp.setBounds(new Rectangle(473, 255, 20, 20));
        btnUp.setMargin(new Insets(0, 0, 0, 0));
        btnUp.addActionListener(new ActionListener() {

                                  public void actionPerformed(ActionEvent e) {
                                      DrawPanel.moveCenter(0, -10);
                                      repaint();
                                  }

                              });

        TemplateUM.setColor(btnDown);
        btnDown.setBounds(new Rectangle(498, 255, 20, 20));
        btnDown.setFont(new Font("Dialog", Font.PLAIN, 14));
        btnDown.setText("\u2193");
        btnDown.setMargin(new Insets(0, 0, 0, 0));
        btnDown.addActionListener(new ActionListener() {

                                    public void actionPerformed(ActionEvent e) {
                                        // Unlike the other pan buttons, this one repaints only
                                        // jPanel1, which still repaints the plot panel as its
                                        // child.
                                        DrawPanel.moveCenter(0, 10);
                                        jPanel1.repaint();
                                    }

                                });

        jPanel1.add(btnPlus, null);
        // The zoom and pan buttons form one row at y 255, 25 px apart, inside the white box that
        // MainPanel draws at (368, 250).
        jPanel1.add(btnMinus, null);
        jPanel1.add(btnLeft, null);
        jPanel1.add(btnRight, null);
        jPanel1.add(btnUp, null);
        jPanel1.add(btnDown, null);
    }

    /**
     * Converts the slider position to ε1 in hundredths, so position 25 gives 0.25; repainting
     * jPanel1 reprints the value in the formula box.
     */
    void jSlider_Eps1_stateChanged(ChangeEvent e) {
        Epsilo1 = jSlider_Eps1.getValue() / 100.d;
        jPanel1.repaint();
    }

    /**
     * Converts the slider position to ε2 in tenths, so position 1 gives 0.1 and position 15 gives
     * 1.5.
     */
    void jSlider_Eps2_stateChanged(ChangeEvent e) {
        Epsilo2 = jSlider_Eps2.getValue() / 10.d;
        jPanel1.repaint();
    }

    /**
     * Maps the R position to a fixed value per iteration. At iteration 0 R is 20 × position (20 to
     * 100); at iteration 1 it runs from 0.25 to 0.85 in steps of 0.15; at iteration 2 from 0.06 to
     * 0.14 in steps of 0.02. Any position outside 1 to 4 falls to the last entry, and at iteration
     * 3 or higher R is left unchanged.
     */
    void jSlider_R_stateChanged(ChangeEvent e) {
        sr1 = jSlider_R.getValue();
        if (DrawPanel.it == 0)R = sr1 * 20;
        if (DrawPanel.it == 1) {
            if (sr1 == 1)R = 0.25d;
            else if (sr1 == 2)R = 0.40d;
            else if (sr1 == 3)R = 0.55d;
            else if (sr1 == 4)R = 0.70d;
            else R = 0.85d;
        }
        if (DrawPanel.it == 2) {
            if (sr1 == 1)R = 0.06d;
            else if (sr1 == 2)R = 0.08d;
            else if (sr1 == 3)R = 0.10d;
            else if (sr1 == 4)R = 0.12d;
            else R = 0.14d;
        }
        jPanel1.repaint();
    }

    /**
     * Maps the r position the same way: 0.05 to 0.09 at iteration 0 and 1.25 to 2.25 in steps of
     * 0.25 at iteration 1. At iteration 2, positions 3 to 6 map to 0.3 to 0.6 and any other
     * position to 0.7, the same offset of 3 that MainPanel applies when it indexes s2r2. The local
     * sr shadows the field, so this handler leaves MainPanel's stored position unchanged.
     */
    void jSlider_r_stateChanged(ChangeEvent e) {
        int sr = jSlider_r.getValue();
        if (DrawPanel.it == 0) {
            if (sr == 1)r = 0.05d;
            else if (sr == 2)r = 0.06d;
            else if (sr == 3)r = 0.07d;
            else if (sr == 4)r = 0.08d;
            else r = 0.09d;
        }
        if (DrawPanel.it == 1) {
            if (sr == 1)r = 1.25d;
            else if (sr == 2)r = 1.50d;
            else if (sr == 3)r = 1.75d;
            else if (sr == 4)r = 2.0d;
            else r = 2.25d;
        }
        if (DrawPanel.it == 2) {
            if (sr == 3)r = 0.3d;
            else if (sr == 4)r = 0.4d;
            else if (sr == 5)r = 0.5d;
            else if (sr == 6)r = 0.6d;
            else r = 0.7d;
        }
        jPanel1.repaint();
    }

    /**
     * Called from the constructor; it places the header in jPanel1, and init later moves it to the
     * content pane.
     */
    private void jbInit() throws Exception {
        jPanel1.add(jPanel2, null);

    }

    /**
     * Hosts the applet in a JFrame: init and start are called by hand, and pack then sizes the
     * frame from the applet's preferred size of 590 × 575.
     */
    public static void main(String[] args) {
        AppJalroBex applet = new AppJalroBex();
        applet.isStandalone = true;
        JFrame frame = new JFrame();
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.getContentPane().add(applet, BorderLayout.CENTER);
        applet.init();
        applet.start();
        applet.setPreferredSize(new Dimension(590, 575));
        frame.pack();
        frame.setVisible(true);
    }

    /**
     * Draws the right-hand formula column and the section headings for MainPanel, turning the
     * formula for the current step red. It also sets the visibility of the ε sliders, so they
     * change only when this method paints.
     */
    private void paintFormula(Graphics g) {
        g.setColor(TemplateUM.ColorFormula);
        // Each highlight sets red just before its formula, and the colour is reset afterwards:
        // step 1 highlights g1 and step 2 highlights g2.
        if (DrawPanel.sh == 1)g.setColor(Color.red);
        TemplateUM.drawFormula(g, "g_{1}(x) = 0.2x_{1}^{2}+ x_{1}- x_{2}= 0", 378, 15);
        g.setColor(TemplateUM.ColorFormula);
        if (DrawPanel.sh == 2)g.setColor(Color.red);
        TemplateUM.drawFormula(g, "g_{2}(x) = 0.1x_{2}^{2}- x_{1}- 5 \u2264 0", 378, 33);

        g.setColor(TemplateUM.ColorFormula);

        g.setFont(TemplateUM.FontFormula);
        // The label after the x0 formula starts at 388 plus the measured width of a plain-text
        // copy of that formula in the formula font.
        g.drawString(" - \u043d\u0430\u0447\u0430\u043b\u044c\u043d\u0430\u044f \u0442\u043e\u0447\u043a\u0430", 388 + getW("x0 = ( 1 ;5)", g), 53);
        // From step 3 on, two short strokes bracket the ε1 and ε2 lines and a label is drawn
        // beside them, in the area the hidden sliders used.
        if (DrawPanel.sh > 2) {
            g.drawLine(430, 92, 440, 100);
            g.drawLine(430, 112, 440, 104);
            g.drawString(" - \u043c\u0430\u043b\u044b\u0435 \u0447\u0438\u0441\u043b\u0430", 441, 104);
        }
        // At step 3 the red stays on from here through the r, R and ε lines, because nothing
        // resets the colour until the headings below.
        if (DrawPanel.sh == 3)g.setColor(Color.red);
        TemplateUM.drawFormula(g, "x^{0} = ( 1 ; 5 )^{\u0442}", 378, 53);

        // The update rules are built from pieces: a stacked "1", a bar "__" and a "4" form a
        // fraction, and measured widths of sample strings place each piece.
        TemplateUM.drawFormula(g, "r^{k+1}= ", 378, 71);
        TemplateUM.drawFormula(g, "r^{k}, R^{k+1}= ", 378 + getW("r^{k+1}=", g), 71);
        TemplateUM.drawFormula(g, "1", 363 + getW("r^{k+1} =", g), 67);
        TemplateUM.drawFormula(g, "__", 363 + getW("r^{k+1}=", g), 67);
        TemplateUM.drawFormula(g, "4", 363 + getW("r^{k+1} =", g), 80);

        TemplateUM.drawFormula(g, "1", 378 + getW("r^{k+1} = r^{k+1} =", g), 67);
        TemplateUM.drawFormula(g, "__", 378 + getW("r^{k+1} =r^{k+1} =", g), 67);
        TemplateUM.drawFormula(g, "4", 378 + getW("r^{k+1} = r^{k+1} =", g), 80);

        TemplateUM.drawFormula(g, "R^{k}", 500, 71);

        // The ε values are concatenated as doubles, so the defaults print as 0.25 and 0.1.
        TemplateUM.drawFormula(g, "\u03b5_{1} = " + Epsilo1, 378, 95,
                                TemplateUM.FontFormula, TemplateUM.FontIndSolution);
        TemplateUM.drawFormula(g, "\u03b5_{2} = " + Epsilo2, 378, 115,
                                TemplateUM.FontFormula, TemplateUM.FontIndSolution);
        // The ε sliders show only on steps 0 to 2, and the strings "1.0" and "1.5" label their
        // upper ends (100 / 100 and 15 / 10).
        if (DrawPanel.sh <= 2) {
            jSlider_Eps1.setVisible(true);
            jSlider_Eps2.setVisible(true);
            g.drawString("1.0", 530, 95);
            g.drawString("1.5", 530, 115);
        }
        if (DrawPanel.sh > 2) {
            jSlider_Eps1.setVisible(false);
            jSlider_Eps2.setVisible(false);
        }
        g.setColor(TemplateUM.ColorSubTitle);
        g.setFont(TemplateUM.FontSubTitle);
        g.drawString("\u0424\u043e\u0440\u043c\u0443\u043b\u044b:", 375, 142);
        g.drawString("\u041c\u0430\u0441\u0448\u0442\u0430\u0431:", 375, 247);
        g.drawString("\u0420\u0435\u0448\u0435\u043d\u0438\u0435:", 5, 297);
        g.setColor(TemplateUM.ColorFormula);
        g.setFont(TemplateUM.FontFormula);
        // At step 4 the red carries through F, P1 and P2 until the colour is reset before the
        // stopping test.
        if (DrawPanel.sh == 4)g.setColor(Color.red);
        TemplateUM.drawFormula(g, "F(x,r^{k},R^{k})=f_{0}(x)+ P_{1}(x,r^{k})+ P_{2}(x,R^{k})", 378, 160);

        TemplateUM.drawFormula(g, "P_{1}(x,r^{k})= ", 378, 180);
        TemplateUM.drawFormula(g, "1", 432, 176);
        TemplateUM.drawFormula(g, "__", 430, 176);
        TemplateUM.drawFormula(g, "2r^{k}", 430, 189);
        TemplateUM.drawFormula(g, "(g_{1}(x))^{2}", 450, 180);
        TemplateUM.drawFormula(g, "P_{2}(x,R^{k})= - R^{k}ln(-g_{2}(x))", 378, 204);
        g.setColor(TemplateUM.ColorFormula);
        // Step 11 highlights the stopping test that the Next handler evaluates on the same step.
        if (DrawPanel.sh == 11)g.setColor(Color.red);
        TemplateUM.drawFormula(g, "|P_{1}(x*,r^{k})| < \u03b5_{1}, |P_{2}(x*,R^{k})| < \u03b5_{2}", 378, 224);
    }

    /**
     * Paints the main area: white boxes with blue borders, the formula column, the step label with
     * its tooltip, and the explanation for the current step. On step 8 it also captures the r and
     * R slider positions and, for iterations 1 and 2, draws the resulting trial point in its own
     * coordinates.
     */
    static class MainPanel extends JPanel {
        private final AppJalroBex applet;

        MainPanel(AppJalroBex applet) {
            this.applet = applet;
        }

        public void paintComponent(Graphics g) {
            super.paintComponent(g);
            g.setColor(Color.white);

            // The white boxes are filled first and then outlined; their positions must agree with
            // the fixed coordinates used by paintFormula, the sliders and the buttons.
            g.fillRect(368, 0, 205, 125);
            g.fillRect(368, 145, 205, 85);
            g.fillRect(0, 0, 350, 280);
            g.fillRect(0, 300, 573, 135);
            g.fillRect(368, 250, 155, 30);
            g.setColor(new Color(157, 187, 255));
            g.drawRect(368, 0, 205, 125);
            g.drawRect(368, 145, 205, 85);
            g.drawRect(0, 0, 350, 280);
            g.drawRect(0, 300, 573, 135);
            g.drawRect(368, 250, 155, 30);

            g.setColor(new Color(180, 0, 60));
            applet.paintFormula(g);

            g.setFont(TemplateUM.FontStep);
            g.setColor(TemplateUM.ColorStep);
            // it + 1 is added as integers before the string concatenation, so iteration 0, step 5
            // reads "1.5".
            g.drawString(DrawPanel.it + 1 + "." + DrawPanel.sh, 8, 320);
            // Records the label position for the mouse listener's hit test; both values are 0
            // until the first paint.
            applet.xSt = 8;
            applet.ySt = 320;
            if (DrawPanel.sh >= 0) {
                // Box 2 is drawn above the iteration number. Clearing the flag here means the box
                // lasts only until the next repaint.
                if (applet.tooltip == 2) {

                    g.setColor(TemplateUM.Color_234_234_234);
                    g.fillRect(applet.xSt + 5, applet.ySt - 35, 93, 20);
                    g.setColor(TemplateUM.ColorBlack);
                    g.drawRect(applet.xSt + 5, applet.ySt - 35, 93, 20);
                    applet.tooltip = 0;
                    TemplateUM.drawFormula(g, "\u041d\u043e\u043c\u0435\u0440 \u0438\u0442\u0435\u0440\u0430\u0446\u0438\u0438", applet.xSt + 10, applet.ySt - 20,
                                            TemplateUM.FontDialog_0_11, TemplateUM.FontDialog_0_11);
                }
                // Box 3 is narrower and shifted 13 px right, above the step number.
                if (applet.tooltip == 3) {

                    g.setColor(TemplateUM.Color_234_234_234);

                    g.fillRect(applet.xSt + 5 + 13, applet.ySt - 35, 70, 20);
                    g.setColor(TemplateUM.ColorBlack);
                    g.drawRect(applet.xSt + 5 + 13, applet.ySt - 35, 70, 20);
                    applet.tooltip = 0;

                    TemplateUM.drawFormula(g, "\u041d\u043e\u043c\u0435\u0440 \u0448\u0430\u0433\u0430", applet.xSt + 10 + 13, applet.ySt - 20,
                                            TemplateUM.FontDialog_0_11, TemplateUM.FontDialog_0_11);
                }

            }
            g.setColor(TemplateUM.ColorSolution);
            g.setFont(TemplateUM.FontSolution);
            // The r and R sliders are hidden on every step except 8, where they are shown further
            // down, so their visibility follows each repaint.
            if (DrawPanel.sh != 8) {
                applet.jSlider_r.setVisible(false);
                applet.jSlider_R.setVisible(false);
            }
            // Each step from 0 to 8 has its own block; the explanation starts at (40, 320), and
            // further lines sit about 20 px lower.
            if (DrawPanel.sh == 0) {
                TemplateUM.drawFormula(g, "\u041f\u043e\u0441\u0442\u0440\u043e\u0438\u043c \u043b\u0438\u043d\u0438\u0438 \u0443\u0440\u043e\u0432\u043d\u044f \u0444\u0443\u043d\u043a\u0446\u0438\u0438 f_{0}(x).", 40,
                                        320, TemplateUM.FontSolution, TemplateUM.FontIndSolution);
            }
            if (DrawPanel.sh == 1) {
                TemplateUM.drawFormula(g, "\u041f\u043e\u0441\u0442\u0440\u043e\u0438\u043c \u043e\u0433\u0440\u0430\u043d\u0438\u0447\u0435\u043d\u0438\u0435 g_{1}(x) = 0.2x_{1}^{2}+ x_{1}- x_{2}= 0.",
                                        40, 320, TemplateUM.FontSolution, TemplateUM.FontIndSolution);
                // strelka points a red arrow at the highlighted formula; its y values follow the
                // baselines used in paintFormula (12 for g1 drawn at 15, 32 for g2 drawn at 33).
                strelka(373, 12, g);
            }
            if (DrawPanel.sh == 2) {
                TemplateUM.drawFormula(g, "\u041f\u043e\u0441\u0442\u0440\u043e\u0438\u043c \u043e\u0433\u0440\u0430\u043d\u0438\u0447\u0435\u043d\u0438\u0435 g_{2}(x) = 0.1x_{2}^{2}- x_{1}- 5 \u2264 0.",
                                        40, 320, TemplateUM.FontSolution, TemplateUM.FontIndSolution);
                strelka(373, 32, g);
            }
            if (DrawPanel.sh == 3) {
                TemplateUM.drawFormula(g, "\u041f\u043e\u0441\u0442\u0440\u043e\u0438\u043c \u0434\u043e\u043f\u0443\u0441\u0442\u0438\u043c\u0443\u044e \u043e\u0431\u043b\u0430\u0441\u0442\u044c, \u0432\u043e\u0437\u044c\u043c\u0451\u043c \u0442\u043e\u0447\u043a\u0443 x^{0}=(1 ; 5)^{\u0442}.",
                                        40, 320, TemplateUM.FontSolution, TemplateUM.FontIndSolution);
                // r and R are printed as the literals 0.05 and 20, while ε1 and ε2 come from the
                // fields, so they show whatever the sliders were set to on steps 0 to 2.
                TemplateUM.drawFormula(g, "\u041f\u043e\u043b\u043e\u0436\u0438\u043c  k = 0, r^{" + DrawPanel.it + "}= 0.05, R^{" +
                                        DrawPanel.it + "}= 20, \u03b5_{1}= " +
                                        applet.Epsilo1 + " \u0438  \u03b5_{2}= " + applet.Epsilo2 + " .",
                                        40, 340, TemplateUM.FontSolution, TemplateUM.FontIndSolution);
                strelka(373, 79, g);
            }
            if (DrawPanel.sh == 4) {
                TemplateUM.drawFormula(g, "\u041f\u043e\u0441\u0442\u0440\u043e\u0438\u043c \u0444\u0443\u043d\u043a\u0446\u0438\u044e F(x,r^{" + DrawPanel.it + "}, R^{" + DrawPanel.it +
                                        "})= 5x_{1}^{2}+ 10x_{1}x_{2}+ 6x_{2}^{2}+ P_{1}(x,r^{" + DrawPanel.it +
                                        "})+ P_{2}(x,R^{" + DrawPanel.it + "})).",
                                        40, 320, TemplateUM.FontSolution, TemplateUM.FontIndSolution);
                strelka(373, 184, g);
                g.setColor(TemplateUM.ColorSolution);
                // At iteration 0, P1 is written with the stacked fraction 1 over 2r; other
                // iterations print the coefficient rv[it] in front of the squared constraint
                // instead.
                if (DrawPanel.it == 0) {
                    TemplateUM.drawFormula(g, "P_{1}(x,r^{" + DrawPanel.it + "})= ",
                                            40, 343, TemplateUM.FontSolution, TemplateUM.FontIndSolution);
                    TemplateUM.drawFormula(g, "1", 102, 335, TemplateUM.FontSolution, TemplateUM.FontIndSolution);
                    TemplateUM.drawFormula(g, "__", 100, 335, TemplateUM.FontSolution, TemplateUM.FontIndSolution);
                    TemplateUM.drawFormula(g, "2r^{" + DrawPanel.it + "}",
                                            100, 352, TemplateUM.FontSolution, TemplateUM.FontIndSolution);
                    TemplateUM.drawFormula(g, "(0.2x_{1}^{2}+ x_{1}- x_{2})^{2}.",
                                            120, 343, TemplateUM.FontSolution, TemplateUM.FontIndSolution);
                    TemplateUM.drawFormula(g, "P_{2}(x,R^{" + DrawPanel.it +
                                            "})= -R^{" + DrawPanel.it + "}ln(-0.1x_{2}^{2}+ x_{1}+ 5).",
                                            40, 369, TemplateUM.FontSolution, TemplateUM.FontIndSolution);
                    TemplateUM.drawFormula(g, "\u0412\u044b\u0431\u0435\u0440\u0435\u043c \u043d\u0430\u043f\u0440\u0430\u0432\u043b\u0435\u043d\u0438\u044f \u0434\u043b\u044f \u043c\u0438\u043d\u0438\u043c\u0438\u0437\u0430\u0446\u0438\u0438 f_{0}(x), P_{1}(x,r^{" +
                                            DrawPanel.it + "}) \u0438 P_{2}(x, R^{" + DrawPanel.it + "})", 40, 389, TemplateUM.FontSolution, TemplateUM.FontIndSolution);
                    TemplateUM.drawFormula(g, "\u043e\u0442\u0434\u0435\u043b\u044c\u043d\u043e.", 40, 409, TemplateUM.FontSolution, TemplateUM.FontIndSolution);
                }
                else {
                    TemplateUM.drawFormula(g, "P_{1}(x,r^{" + DrawPanel.it + "})= " + applet.rv[DrawPanel.it] +
                                            "(0.2x_{1}^{2}+ x_{1}- x_{2})^{2}.", 40, 340, TemplateUM.FontSolution,
                                            TemplateUM.FontIndSolution);
                    // Rv[it] is printed after a minus sign to match P2 = −R ln(−g2).
                    TemplateUM.drawFormula(g, "P_{2}(x,R^{" + DrawPanel.it + "})= -" + applet.Rv[DrawPanel.it]
                                            + "ln(-0.1x_{2}^{2}+ x_{1}+ 5).", 40, 360, TemplateUM.FontSolution,
                                            TemplateUM.FontIndSolution);
                    TemplateUM.drawFormula(g, "\u0412\u044b\u0431\u0435\u0440\u0435\u043c \u043d\u0430\u043f\u0440\u0430\u0432\u043b\u0435\u043d\u0438\u044f \u0434\u043b\u044f \u043c\u0438\u043d\u0438\u043c\u0438\u0437\u0430\u0446\u0438\u0438 f_{0}(x), P_{1}(x,r^{" +
                                            DrawPanel.it + "}) \u0438 P_{2}(x, R^{" + DrawPanel.it + "})", 40, 380,
                                            TemplateUM.FontSolution, TemplateUM.FontIndSolution);
                    TemplateUM.drawFormula(g, "\u043e\u0442\u0434\u0435\u043b\u044c\u043d\u043e.", 40, 400, TemplateUM.FontSolution, TemplateUM.FontIndSolution);
                }
            }
            if (DrawPanel.sh == 5) {
                TemplateUM.drawFormula(g, "\u041d\u0430\u0439\u0434\u0435\u043c \u043d\u0430\u043f\u0440\u0430\u0432\u043b\u0435\u043d\u0438\u0435 S_{0} \u043c\u0438\u043d\u0438\u043c\u0438\u0437\u0430\u0446\u0438\u0438 \u0444\u0443\u043d\u043a\u0446\u0438\u0438 f_{0}(x).", 40, 320, TemplateUM.FontSolution, TemplateUM.FontIndSolution);
                // gS rows are chosen by sh − 5: step 5 reads row 0, step 6 row 1 and step 7 row 2.
                // Step 5 truncates the components to int, while steps 6 and 7 print them
                // unrounded.
                if (DrawPanel.it == 0) {
                    TemplateUM.drawFormula(g, "S_{0}= - grad(f_{0}(x)) = (" + (int)DrawPanel.gS[DrawPanel.sh - 5][0] + " ; " + (int)DrawPanel.gS[DrawPanel.sh - 5][1] + ")^{\u0442}", 40, 340, TemplateUM.FontSolution, TemplateUM.FontIndSolution);
                }
                else {
                    // For iterations other than 0 the line shows X[it] + tf[it]·agf[it] with the
                    // result taken from S1[it]; nothing is computed here, the stored values are
                    // only printed.
                    TemplateUM.drawFormula(g, "x_{f}^{" + DrawPanel.it + "}= (" + DrawPanel.X[DrawPanel.it][0] + " ; " + DrawPanel.X[DrawPanel.it][1] + ")^{\u0442}+ " + applet.tf[DrawPanel.it] + "(" + applet.agf[DrawPanel.it][0] + " ; " + applet.agf[DrawPanel.it][1] + ")^{\u0442}= (" + DrawPanel.S1[DrawPanel.it][0] + " ; " + DrawPanel.S1[DrawPanel.it][1] + ")^{\u0442}", 40, 340, TemplateUM.FontSolution, TemplateUM.FontIndSolution);
                }
            }
            if (DrawPanel.sh == 6) {
                TemplateUM.drawFormula(g, "\u041d\u0430\u0439\u0434\u0435\u043c \u043d\u0430\u043f\u0440\u0430\u0432\u043b\u0435\u043d\u0438\u0435 S_{1} \u043c\u0438\u043d\u0438\u043c\u0438\u0437\u0430\u0446\u0438\u0438 \u0444\u0443\u043d\u043a\u0446\u0438\u0438 P_{1}(x,r^{" + DrawPanel.it + "}).", 40, 320, TemplateUM.FontSolution, TemplateUM.FontIndSolution);
                if (DrawPanel.it == 0) {
                    TemplateUM.drawFormula(g, "S_{1}= - grad(P_{1}(x,r^{" + DrawPanel.it + "})) = (" + DrawPanel.gS[DrawPanel.sh - 5][0] + " ; " + DrawPanel.gS[DrawPanel.sh - 5][1] + ")^{\u0442}", 40, 340, TemplateUM.FontSolution, TemplateUM.FontIndSolution);
                }
                else {
                    // Same pattern for P1, with the fixed factor 0.5 on agP1[it] and the result
                    // taken from S2[it].
                    TemplateUM.drawFormula(g, "x_{P1}^{" + DrawPanel.it + "}= (" + DrawPanel.X[DrawPanel.it][0] + " ; " + DrawPanel.X[DrawPanel.it][1] + ")^{\u0442}+ 0.5(" + applet.agP1[DrawPanel.it][0] + " ; " + applet.agP1[DrawPanel.it][1] + ")^{\u0442}= (" + DrawPanel.S2[DrawPanel.it][0] + " ; " + DrawPanel.S2[DrawPanel.it][1] + ")^{\u0442}", 40, 340, TemplateUM.FontSolution, TemplateUM.FontIndSolution);
                }
            }
            if (DrawPanel.sh == 7) {
                TemplateUM.drawFormula(g, "\u041d\u0430\u0439\u0434\u0435\u043c \u043d\u0430\u043f\u0440\u0430\u0432\u043b\u0435\u043d\u0438\u0435 S_{2} \u043c\u0438\u043d\u0438\u043c\u0438\u0437\u0430\u0446\u0438\u0438 \u0444\u0443\u043d\u043a\u0446\u0438\u0438 P_{2}(x,R^{" + DrawPanel.it + "}).", 40, 320, TemplateUM.FontSolution, TemplateUM.FontIndSolution);

                // Iteration 0 prints the gradient direction from gS. Iteration 2 prints the second
                // component of agP2 as the literal 0.001, which equals agP2[2][1]; any other
                // iteration reads both components from agP2.
                if (DrawPanel.it == 0) {
                    TemplateUM.drawFormula(g, "S_{2}= - grad(P_{2}(x,R^{" + DrawPanel.it + "})) = (" + DrawPanel.gS[DrawPanel.sh - 5][0] + " ; " + DrawPanel.gS[DrawPanel.sh - 5][1] + ")^{\u0442}", 40, 340, TemplateUM.FontSolution, TemplateUM.FontIndSolution);
                }
                else if (DrawPanel.it == 2)
                    TemplateUM.drawFormula(g, "x_{P2}^{" + DrawPanel.it + "}= (" + DrawPanel.X[DrawPanel.it][0] + " ; " + DrawPanel.X[DrawPanel.it][1] + ")^{\u0442}+ 0.5(" + applet.agP2[DrawPanel.it][0] + " ; 0.001)^{\u0442}= (" + DrawPanel.S3[DrawPanel.it][0] + " ; " + DrawPanel.S3[DrawPanel.it][1] + ")^{\u0442}", 40, 340, TemplateUM.FontSolution, TemplateUM.FontIndSolution);
                else {
                    TemplateUM.drawFormula(g, "x_{P2}^{" + DrawPanel.it + "}= (" + DrawPanel.X[DrawPanel.it][0] + " ; " + DrawPanel.X[DrawPanel.it][1] + ")^{\u0442}+ 0.5(" + applet.agP2[DrawPanel.it][0] + " ; " + applet.agP2[DrawPanel.it][1] + ")^{\u0442}= (" + DrawPanel.S3[DrawPanel.it][0] + " ; " + DrawPanel.S3[DrawPanel.it][1] + ")^{\u0442}", 40, 340, TemplateUM.FontSolution, TemplateUM.FontIndSolution);
                }
            }
            if (DrawPanel.sh == 8) {
                TemplateUM.drawFormula(g, "\u0422\u0430\u043a\u0438\u043c \u043e\u0431\u0440\u0430\u0437\u043e\u043c, \u043e\u0431\u0449\u0435\u0435 \u043d\u0430\u043f\u0440\u0430\u0432\u043b\u0435\u043d\u0438\u0435 \u043c\u0438\u043d\u0438\u043c\u0438\u0437\u0430\u0446\u0438\u0438 \u0431\u0443\u0434\u0435\u0442 \u0438\u043c\u0435\u0442\u044c \u0432\u0438\u0434:",
                                        40, 320, TemplateUM.FontSolution, TemplateUM.FontIndSolution);
                // The underscores drawn at y 326 form bars above S, S0, S1 and S2 in the line
                // below.
                g.drawString("_    _     _     _", 40, 326);
                TemplateUM.drawFormula(g, "S = S_{0}+ S_{1}+ S_{2}", 40, 340, TemplateUM.FontSolution, TemplateUM.FontIndSolution);
                TemplateUM.drawFormula(g, "\u0412\u044b\u0431\u0435\u0440\u0435\u043c \u0448\u0430\u0433 t = 0.02. \u041c\u044b \u043c\u043e\u0436\u0435\u043c \u0432\u0438\u0434\u0435\u0442\u044c \u0432\u043b\u0438\u044f\u043d\u0438\u0435 \u043f\u0430\u0440\u0430\u043c\u0435\u0442\u0440\u043e\u0432 r^{"
                                        + DrawPanel.it + "} \u0438 R^{" + DrawPanel.it + "} \u043d\u0430", 40, 360,
                                        TemplateUM.FontSolution, TemplateUM.FontIndSolution);
                TemplateUM.drawFormula(g, "\u0432\u044b\u0431\u043e\u0440 \u043d\u0430\u043f\u0440\u0430\u0432\u043b\u0435\u043d\u0438\u044f \u0438 \u0434\u043b\u0438\u043d\u0443 \u0448\u0430\u0433\u0430, \u0438\u0437\u043c\u0435\u043d\u044f\u044f \u0438\u0445 \u0437\u043d\u0430\u0447\u0435\u043d\u0438\u044f:", 40, 380,
                                        TemplateUM.FontSolution, TemplateUM.FontIndSolution);

                // The current r and R are printed as doubles above their sliders.
                TemplateUM.drawFormula(g, "r^{" + DrawPanel.it + "}= " + applet.r, 103, 399, TemplateUM.FontFormula, TemplateUM.FontIndSolution);
                TemplateUM.drawFormula(g, "R^{" + DrawPanel.it + "}= " + applet.R, 258, 399, TemplateUM.FontFormula, TemplateUM.FontIndSolution);
                applet.jSlider_r.setVisible(true);
                applet.jSlider_R.setVisible(true);
                // The slider positions are captured here, before the child PlotPanel paints, so
                // PlotPanel's table lookups on step 8 use the same positions.
                applet.sr = applet.jSlider_r.getValue();
                applet.sR = applet.jSlider_R.getValue();
                // The end labels for each iteration match the handler tables, for example 0.05 to
                // 0.09 for r and 20 to 100 for R at iteration 0.
                if (DrawPanel.it == 0) {
                    g.drawString("0.05", 65, 430);
                    g.drawString("0.09", 165, 430);
                    g.drawString("20", 225, 430);
                    g.drawString("100", 325, 430);
                }
                if (DrawPanel.it == 1) {
                    g.drawString("1.25", 65, 410);
                    g.drawString("2.25", 165, 410);
                    g.drawString("0.25", 225, 410);
                    g.drawString("0.85", 325, 410);
                    // Draws a line from X[it] to S1[it] + s2r1 row + s3R1 row − 2·X[it], which is
                    // X[it] plus the three offsets of those points from X[it]. Screen x is xx +
                    // value·scale and screen y is yy − value·scale, so a larger x2 is drawn
                    // higher; small pixel shifts align the line ends with the 4 × 4 dot.
                    g.drawLine(DrawPanel.xx + (int)(DrawPanel.X[DrawPanel.it][0] * DrawPanel.scale) + 1,
                                DrawPanel.yy - (int)(DrawPanel.X[DrawPanel.it][1] * DrawPanel.scale) + 2,
                                DrawPanel.xx + (int)((DrawPanel.S1[DrawPanel.it][0] +
                                        DrawPanel.s2r1[applet.sr - 1][0] +
                                        DrawPanel.s3R1[applet.sR - 1][0] - 2 * DrawPanel.X[DrawPanel.it][0])
                                                    * DrawPanel.scale),
                                DrawPanel.yy - (int)((DrawPanel.S1[DrawPanel.it][1] +
                                        DrawPanel.s2r1[applet.sr - 1][1] +
                                        DrawPanel.s3R1[applet.sR - 1][1] - 2 * DrawPanel.X[DrawPanel.it][1])
                                                    * DrawPanel.scale));
                    g.setColor(Color.red);
                    g.fillOval(DrawPanel.xx + (int)((DrawPanel.S1[DrawPanel.it][0] +
                            DrawPanel.s2r1[applet.sr - 1][0] + DrawPanel.s3R1[applet.sR - 1][0] -
                            2 * DrawPanel.X[DrawPanel.it][0]) * DrawPanel.scale) - 1,
                                DrawPanel.yy - (int)((DrawPanel.S1[DrawPanel.it][1] +
                                        DrawPanel.s2r1[applet.sr - 1][1] + DrawPanel.s3R1[applet.sR - 1][1] -
                                        2 * DrawPanel.X[DrawPanel.it][1]) * DrawPanel.scale) - 2,
                                4, 4);
                    // The label x^{it+1} sits 10 px right of the dot, for example x^{2} during
                    // iteration 1.
                    TemplateUM.drawFormula(g, "x^{" + (DrawPanel.it + 1) + "}",
                                DrawPanel.xx + (int)((DrawPanel.S1[DrawPanel.it][0] +
                                        DrawPanel.s2r1[applet.sr - 1][0] + DrawPanel.s3R1[applet.sR - 1][0] -
                                        2 * DrawPanel.X[DrawPanel.it][0]) * DrawPanel.scale) + 10,
                                DrawPanel.yy - (int)((DrawPanel.S1[DrawPanel.it][1] +
                                        DrawPanel.s2r1[applet.sr - 1][1] + DrawPanel.s3R1[applet.sR - 1][1] -
                                        2 * DrawPanel.X[DrawPanel.it][1]) * DrawPanel.scale));
                }
                // Iteration 2 reads the s2r2 and s3R2 tables. The r row is sr − 3, matching the
                // handler's mapping that starts at position 3, while the R row is sR − 1.
                if (DrawPanel.it == 2) {
                    g.drawString("0.3", 65, 410);
                    g.drawString("0.7", 165, 410);
                    g.drawString("0.06", 225, 410);
                    g.drawString("0.14", 325, 410);
                    g.drawLine(DrawPanel.xx + (int)(DrawPanel.X[DrawPanel.it][0] * DrawPanel.scale) + 1,
                                DrawPanel.yy - (int)(DrawPanel.X[DrawPanel.it][1] * DrawPanel.scale) + 2,
                                DrawPanel.xx + (int)((DrawPanel.S1[DrawPanel.it][0] +
                                        DrawPanel.s2r2[applet.sr - 3][0] +
                                        DrawPanel.s3R2[applet.sR - 1][0] - 2 * DrawPanel.X[DrawPanel.it][0])
                                                    * DrawPanel.scale),
                                DrawPanel.yy - (int)((DrawPanel.S1[DrawPanel.it][1] +
                                        DrawPanel.s2r2[applet.sr - 3][1] +
                                        DrawPanel.s3R2[applet.sR - 1][1] - 2 * DrawPanel.X[DrawPanel.it][1])
                                                    * DrawPanel.scale));
                    g.setColor(Color.red);
                    g.fillOval(DrawPanel.xx + (int)((DrawPanel.S1[DrawPanel.it][0] +
                            DrawPanel.s2r2[applet.sr - 3][0] + DrawPanel.s3R2[applet.sR - 1][0] -
                            2 * DrawPanel.X[DrawPanel.it][0]) * DrawPanel.scale) - 1,
                                DrawPanel.yy - (int)((DrawPanel.S1[DrawPanel.it][1] +
                                        DrawPanel.s2r2[applet.sr - 3][1] + DrawPanel.s3R2[applet.sR - 1][1] -
                                        2 * DrawPanel.X[DrawPanel.it][1]) * DrawPanel.scale) - 2,
                                4, 4);
                    TemplateUM.drawFormula(g, "x^{" + (DrawPanel.it + 1) + "}",
                                DrawPanel.xx + (int)((DrawPanel.S1[DrawPanel.it][0] +
                                        DrawPanel.s2r2[applet.sr - 3][0] + DrawPanel.s3R2[applet.sR - 1][0] -
                                        2 * DrawPanel.X[DrawPanel.it][0]) * DrawPanel.scale) + 10,
                                DrawPanel.yy - (int)((DrawPanel.S1[DrawPanel.it][1] +
                                        DrawPanel.s2r2[applet.sr - 3][1] + DrawPanel.s3R2[applet.sR - 1][1] -
                                        2 * DrawPanel.X[DrawPanel.it][1]) * DrawPanel.scale));
                }
            }

        }

        /**
         * Draws a red arrow ending at (x, y): a two-pixel-thick diagonal coming from 19 px up and
         * to the left, then horizontal and vertical strokes that shorten away from the tip to form
         * the head.
         */
        private void strelka(int x, int y, Graphics g) {
            g.setColor(Color.red);
            g.drawLine(x - 19, y - 20, x, y - 1);
            g.drawLine(x - 19, y - 19, x, y);

            g.drawLine(x - 9, y, x, y);
            g.drawLine(x - 7, y - 1, x, y - 1);
            g.drawLine(x - 5, y - 2, x, y - 2);

            g.drawLine(x, y - 10, x, y);
            g.drawLine(x - 1, y - 8, x - 1, y);
            g.drawLine(x - 2, y - 5, x - 2, y);
        }
    }

    /**
     * Paints the centred title, the two-line problem statement and the subtitles for the header
     * band.
     */
    static class HeaderPanel extends JPanel {
        private final AppJalroBex applet;

        HeaderPanel(AppJalroBex applet) {
            this.applet = applet;
        }

        public void paintComponent(Graphics g) {
            super.paintComponent(g);
            g.setFont(TemplateUM.FontTitle);

            g.setColor(TemplateUM.ColorTitle);
            // Centres the title by taking half the panel width minus half the measured title
            // width; the title font is set first so that the measurement matches the drawing.
            g.drawString("\u041f\u0440\u0438\u043c\u0435\u0440",
                                        getWidth() / 2 - applet.getW("\u041f\u0440\u0438\u043c\u0435\u0440", g) / 2, 20);
            g.setColor(TemplateUM.ColorSolution);
            // The statement starts at x 60 so that the heading drawn afterwards at (5, 42) fits to
            // its left; the second line starts at x 5.
            TemplateUM.drawFormula(g, "\u041d\u0430\u0439\u0442\u0438 \u043c\u0438\u043d\u0438\u043c\u0443\u043c \u0444\u0443\u043d\u043a\u0446\u0438\u0438  f_{0}(x) = 5x_{1}^{2}+ 10x_{1}x_{2} + 6x_{2}^{2} \u043f\u0440\u0438 \u043e\u0433\u0440\u0430\u043d\u0438\u0447\u0435\u043d\u0438\u044f\u0445", 60, 42,
                                    TemplateUM.FontSolution_1, TemplateUM.FontIndSolution_1);
            TemplateUM.drawFormula(g, "g_{1}(x) = 0.2x_{1}^{2}+ x_{1}- x_{2} = 0, g_{2}(x) = 0.1x_{2}^{2}- x_{1}- 5\u2264 0 \u043a\u043e\u043c\u0431\u0438\u043d\u0438\u0440\u043e\u0432\u0430\u043d\u043d\u044b\u043c \u043c\u0435\u0442\u043e\u0434\u043e\u043c \u0448\u0442\u0440\u0430\u0444\u043e\u0432", 5, 62, TemplateUM.FontSolution_1,
                                    TemplateUM.FontIndSolution_1);

            g.setColor(TemplateUM.ColorSubTitle);
            g.setFont(TemplateUM.FontSubTitle);
            g.drawString("\u0417\u0430\u0434\u0430\u0447\u0430:", 5, 42);
            g.drawString("\u0413\u0440\u0430\u0444\u0438\u0447\u0435\u0441\u043a\u0430\u044f \u0438\u043b\u043b\u044e\u0441\u0442\u0440\u0430\u0446\u0438\u044f:", 5, 87);
            g.drawString("\u0412\u0435\u043b\u0438\u0447\u0438\u043d\u044b:", 373, 87);
        }
    }

    /**
     * Draws the plot with DrawPanel's static helpers: axes for the current step, six curves from
     * drawElipse with increasing arguments, drawXY, and on step 8 of iteration 0 the trial point.
     */
    static class PlotPanel extends JPanel {
        private final AppJalroBex applet;

        PlotPanel(AppJalroBex applet) {
            this.applet = applet;
        }

        public void paintComponent(Graphics g) {
            super.paintComponent(g);
            DrawPanel.drawAxes(g, DrawPanel.sh);
            DrawPanel.drawElipse(g, 0);
            DrawPanel.drawElipse(g, 4);
            DrawPanel.drawElipse(g, 25);
            DrawPanel.drawElipse(g, 100);
            DrawPanel.drawElipse(g, 250);
            DrawPanel.drawElipse(g, 430);
            DrawPanel.drawXY(g);
            // The trial point is X[0] + 0.02·(gS[0] + (s1v row − X[0]) + (s2v row − X[0])), using
            // the step t = 0.02 that MainPanel prints on step 8. The rows come from sr and sR,
            // which MainPanel captured earlier in the same paint; positions 1 and 1, for example,
            // read row 0 of both tables.
            if (DrawPanel.sh == 8 && DrawPanel.it == 0) {
                g.drawLine(DrawPanel.xx + (int)(DrawPanel.X[0][0] * DrawPanel.scale) + 1,
                            DrawPanel.yy - (int)(DrawPanel.X[0][1] * DrawPanel.scale) + 2,
                            DrawPanel.xx + (int)(((DrawPanel.gS[0][0] + DrawPanel.s1v[applet.sr - 1][0] +
                                    DrawPanel.s2v[applet.sR - 1][0] - 2 * DrawPanel.X[0][0]) * 0.02 +
                                                  DrawPanel.X[0][0]) * DrawPanel.scale),
                            DrawPanel.yy - (int)(((DrawPanel.gS[0][1] + DrawPanel.s1v[applet.sr - 1][1] +
                                                   DrawPanel.s2v[applet.sR - 1][1] -
                                                   2 * DrawPanel.X[0][1]) * 0.02 + DrawPanel.X[0][1]) *
                                                 DrawPanel.scale));
                g.setColor(Color.red);

                g.fillOval(DrawPanel.xx + (int)(((DrawPanel.gS[0][0] + DrawPanel.s1v[applet.sr - 1][0] +
                        DrawPanel.s2v[applet.sR - 1][0] -
                        2 * DrawPanel.X[0][0]) * 0.02 +
                                                 DrawPanel.X[0][0]) * DrawPanel.scale) - 1,
                            DrawPanel.yy - (int)(((DrawPanel.gS[0][1] + DrawPanel.s1v[applet.sr - 1][1] +
                                                   DrawPanel.s2v[applet.sR - 1][1] - 2 * DrawPanel.X[0][1]) *
                                                  0.02 + DrawPanel.X[0][1]) * DrawPanel.scale) - 2, 4, 4);
                // The "x" label is drawn 10 px right of the trial point's dot.
                TemplateUM.drawFormula(g, "x", DrawPanel.xx + (int)(((DrawPanel.gS[0][0] +
                        DrawPanel.s1v[applet.sr - 1][0] +
                        DrawPanel.s2v[applet.sR - 1][0] -
                        2 * DrawPanel.X[0][0]) * 0.02 +
                                                                     DrawPanel.X[0][0]) * DrawPanel.scale) +
                                        10,
                                        DrawPanel.yy - (int)(((DrawPanel.gS[0][1] +
                                                DrawPanel.s1v[applet.sr - 1][1] +
                                                DrawPanel.s2v[applet.sR - 1][1] -
                                                2 * DrawPanel.X[0][1]) * 0.02 +
                                                              DrawPanel.X[0][1]) * DrawPanel.scale));
            }


        }
    }
}
