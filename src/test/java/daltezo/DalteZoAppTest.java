/*
 * Launches the real application once through main, waits for its main frame, and looks up the
 * input fields, buttons and readout labels by component name into static fields shared by every
 * test. Each test drives the window as a user would, clicking buttons and committing typed text,
 * and all reads and writes of Swing state go through the event dispatch thread via onEdt, click or
 * invokeAndWait. Actions that open a modal dialog are started with invokeLater and the dialog is
 * then found by polling, because a synchronous click would block until the dialog closed. After
 * each test the run is reset and the start values written back, since the one application instance
 * carries state from test to test.
 */
package daltezo;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

import org.jdesktop.application.ResourceMap;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The program as main starts it, driven through the components that initComponents names.
 */
public class DalteZoAppTest {

    /**
     * Filled once by launch and read by every test; all refer to components of the single running
     * main frame.
     */
    static JFrame mainFrame;
    static JFormattedTextField concA, concB, concY, concZ, temp, vol;
    static JButton startButton, recordButton, resetButton;
    static JLabel timeValueLabel, concValueLabel, diagramLabel;
    static JTextArea outputTextArea;

    @BeforeClass
    public static void launch() throws Exception {
        // The frame may not be showing yet when main returns, so the wait below comes before
        // getMainFrame and the lookups.
        DalteZoApp.main(new String[0]);
        waitFor(() -> Arrays.stream(Frame.getFrames()).anyMatch(f -> f.isShowing() && "mainFrame".equals(f.getName())));
        mainFrame = DalteZoApp.getApplication().getMainFrame();
        // find returns null for a name it cannot match, so a renamed component shows up as a null
        // field and a NullPointerException in the tests that use it.
        concA = find(mainFrame, JFormattedTextField.class, "concAFormattedTextField");
        concB = find(mainFrame, JFormattedTextField.class, "concBFormattedTextField");
        concY = find(mainFrame, JFormattedTextField.class, "concYFormattedTextField");
        concZ = find(mainFrame, JFormattedTextField.class, "concZFormattedTextField");
        temp = find(mainFrame, JFormattedTextField.class, "tempFormattedTextField");
        vol = find(mainFrame, JFormattedTextField.class, "volFormattedTextField");
        startButton = find(mainFrame, JButton.class, "startButton");
        recordButton = find(mainFrame, JButton.class, "recordButton");
        resetButton = find(mainFrame, JButton.class, "resetButton");
        timeValueLabel = find(mainFrame, JLabel.class, "timeValueLabel");
        concValueLabel = find(mainFrame, JLabel.class, "concValueLabel");
        diagramLabel = find(mainFrame, JLabel.class, "diagramLabel");
        outputTextArea = find(mainFrame, JTextArea.class, "outputTextArea");
    }

    /** Ends any run and puts the start values back, so each test begins as the program starts. */
    @After
    public void restoreStartValues() throws Exception {
        // An enabled Record button is taken as a run in progress; answering Reset with OK stops
        // it.
        if (onEdt(() -> recordButton.isEnabled())) {
            answerReset(JOptionPane.OK_OPTION);
        }
        waitFor(() -> startButton.isEnabled());
        // Values are set directly rather than typed, giving the defaults the first test expects,
        // e.g. 0.5 shown as 0.50.
        SwingUtilities.invokeAndWait(() -> {
            concA.setValue(0.5);
            concB.setValue(0.5);
            concY.setValue(0.0);
            concZ.setValue(0.0);
            temp.setValue(298.15);
            vol.setValue(5.0);
        });
    }

    @Test
    public void startOpensTheWindowWithItsTextsAndDefaults() throws Exception {
        assertEquals("0.50 0.50 0.00 0.00 298.15 5.00", fieldTexts());
        SwingUtilities.invokeAndWait(() -> {
            assertEquals("DalteZo - Isothermal Batch Reactor", mainFrame.getTitle());
            assertEquals("Starting Concentrations", borderTitle("startValuesPanel"));
            assertEquals("Reactor Conditions", borderTitle("jPanel1"));
            assertEquals("A (M)", find(mainFrame, JLabel.class, "concALabel").getText());
            assertEquals("Volume (L)", find(mainFrame, JLabel.class, "volumeLabel").getText());
            assertEquals("Start", startButton.getText());
            assertEquals("0.00", concValueLabel.getText());
            assertEquals("File", find(mainFrame.getJMenuBar(), JMenu.class, "fileMenu").getText());
            assertEquals("Exit", find(mainFrame.getJMenuBar(), AbstractButton.class, "exitMenuItem").getText());
            assertEquals("About...", find(mainFrame.getJMenuBar(), AbstractButton.class, "aboutMenuItem").getText());
            assertFalse(recordButton.isEnabled());
        });
    }

    @Test
    public void anEntryAboveTheRangeIsClampedAndWrittenBack() throws Exception {
        // 7 is above the A field's upper bound, which the test expects to be 5, so both the text
        // and the committed value become 5.
        type(concA, "7");
        assertEquals("5.00", onEdt(() -> concA.getText()));
        assertEquals(5.0, onEdt(() -> ((Number) concA.getValue()).doubleValue()), 0.0);
    }

    @Test
    public void eachFieldIsHeldWithinItsRange() throws Exception {
        // The first row expects the lower bounds 0.01 for A, B and volume, 0 for Y and 270 for
        // temperature, and the upper bound 5 for Z; the second expects 5, 360 and 1000 as upper
        // bounds, with 1.25 kept as in range and 1000 shown with a grouping comma.
        type(concA, "-1");
        type(concB, "0");
        type(concY, "-0.5");
        type(concZ, "9");
        type(temp, "200");
        type(vol, "0");
        assertEquals("0.01 0.01 0.00 5.00 270.00 0.01", fieldTexts());
        type(concB, "6");
        type(concY, "1.25");
        type(temp, "400");
        type(vol, "2000");
        assertEquals("0.01 5.00 1.25 5.00 360.00 1,000.00", fieldTexts());
    }

    @Test
    public void startWritesTheHeaderAndUpdatesTheReadoutsEachSecond() throws Exception {
        // The icon is captured first so the test can check that starting replaces the diagram
        // image.
        Icon before = onEdt(() -> diagramLabel.getIcon());
        click(startButton);
        SwingUtilities.invokeAndWait(() -> {
            assertFalse(concA.isEnabled());
            assertFalse(vol.isEnabled());
            assertTrue(recordButton.isEnabled());
            assertNotSame(before, diagramLabel.getIcon());
            assertEquals("Isothermal Batch Reactor Kinetics Data\nReaction: A + B --> Y + Z\n"
                    + "Reactor volume: 5.00 L\nTemperature: 298.15 K\n"
                    + "Starting concentration of A: 0.5000 M\nStarting concentration of B: 0.5000 M\n"
                    + "Starting concentration of Y: 0.0000 M\nStarting concentration of Z: 0.0000 M\n"
                    + "Elapsed time (min)\tMolar Concentration of Y\n0.00\t0.0000", outputTextArea.getText());
        });
        // Polls until the elapsed minutes reach 0.03; the regex then accepts a four-decimal
        // concentration below 1, with an optional minus sign.
        waitFor(() -> Double.parseDouble(timeValueLabel.getText()) >= 0.03);
        assertTrue(onEdt(() -> concValueLabel.getText()).matches("-?0\\.\\d{4}"));
        assertFalse("Start stays disabled while the run goes on", onEdt(() -> startButton.isEnabled()));
    }

    @Test
    public void recordAppendsTheShownTimeAndConcentration() throws Exception {
        click(startButton);
        waitFor(() -> !timeValueLabel.getText().equals("0.00"));
        // Reading both labels and clicking Record in one event-thread task keeps a timer update
        // from landing between the read and the record.
        String row = onEdt(() -> {
            String shown = timeValueLabel.getText() + "\t" + concValueLabel.getText();
            recordButton.doClick();
            return shown;
        });
        // The recorded row must follow the header's 0.00 row directly, so nothing else was
        // appended in between.
        assertTrue(onEdt(() -> outputTextArea.getText()).endsWith("\n0.00\t0.0000\n" + row));
    }

    @Test
    public void resetOkStopsTheRunAndReadiesTheNextOne() throws Exception {
        Icon before = onEdt(() -> diagramLabel.getIcon());
        type(concB, "0.8");
        click(startButton);
        waitFor(() -> !timeValueLabel.getText().equals("0.00"));
        answerReset(JOptionPane.OK_OPTION);
        SwingUtilities.invokeAndWait(() -> {
            assertEquals("", outputTextArea.getText());
            assertEquals("0.00", timeValueLabel.getText());
            assertEquals("0.00", concValueLabel.getText());
            assertTrue(concB.isEnabled() && temp.isEnabled());
            // A typed start value survives Reset, and the next run's header must report it with
            // four decimals.
            assertEquals("0.80", concB.getText());
            assertSame(before, diagramLabel.getIcon());
            assertFalse(recordButton.isEnabled());
        });
        // After 1.5 s without a new time value, the run is taken as stopped and not merely cleared
        // on screen.
        Thread.sleep(1500);
        assertEquals("the stopped run shows no more samples", "0.00", onEdt(() -> timeValueLabel.getText()));
        waitFor(() -> startButton.isEnabled());
        click(startButton);
        assertTrue(onEdt(() -> outputTextArea.getText()).contains("Starting concentration of B: 0.8000 M"));
    }

    @Test
    public void resetCancelChangesNothing() throws Exception {
        click(startButton);
        waitFor(() -> !timeValueLabel.getText().equals("0.00"));
        click(recordButton);
        String data = onEdt(() -> outputTextArea.getText());
        String time = onEdt(() -> timeValueLabel.getText());
        answerReset(JOptionPane.CANCEL_OPTION);
        SwingUtilities.invokeAndWait(() -> {
            assertEquals(data, outputTextArea.getText());
            assertFalse(concA.isEnabled());
            assertTrue(recordButton.isEnabled());
        });
        // The time readout changing again after Cancel shows the run kept going.
        waitFor(() -> !timeValueLabel.getText().equals(time));
    }

    @Test
    public void saveWritesTheDataWindowAndCancelWritesNothing() throws Exception {
        click(startButton);
        // The temp file is deleted at once so that the save alone creates it; the later exists
        // check then shows that cancelling wrote nothing.
        File file = File.createTempFile("daltezo", ".txt");
        file.delete();
        answerFileChooser(file);
        assertEquals(onEdt(() -> outputTextArea.getText()), new String(Files.readAllBytes(file.toPath())));
        file.delete();
        answerFileChooser(null);
        assertFalse(file.exists());
        // A write that fails, as on a full disk, still closes the file.
        answerFileChooser(new File("/dev/full"));
        // An empty task on the event thread returns only after the save handling queued before it
        // has finished, so the descriptor check below sees its outcome.
        onEdt(() -> null);
        // Relies on Linux: writes to /dev/full fail for lack of space, and /proc/self/fd lists
        // this process's open descriptors, none of which may still point at it.
        for (File fd : new File("/proc/self/fd").listFiles()) {
            assertNotEquals("/dev/full", fd.getCanonicalPath());
        }
    }

    @Test
    public void equalStartConcentrationsFollowTheSecondOrderResult() throws Exception {
        // With a0 = b0 = 0.5 and y0 = 0, the tolerance is 0.005 × 0.5 + 0.00005 = 0.00255.
        checkConcentrationOfY(0.5, 0.5, 0.0, 360.0);
    }

    @Test
    public void unequalStartConcentrationsFollowTheGeneralResult() throws Exception {
        // Here the largest start value is 1.0, so the tolerance is 0.005 + 0.00005 = 0.00505, and
        // y0 = 0.2 is added to both ends.
        checkConcentrationOfY(0.5, 1.0, 0.2, 360.0);
    }

    @Test
    public void aboutBoxShowsTheApplicationResources() throws Exception {
        JDialog box = openFromHelpMenu("aboutMenuItem", "aboutBox");
        SwingUtilities.invokeAndWait(() -> {
            assertEquals("About: DalteZo - Isothermal Batch Reactor 1.0", box.getTitle());
            assertEquals("1.0", find(box, JLabel.class, "appVersionLabel").getText());
            assertEquals("The DalteZo developers", find(box, JLabel.class, "appVendorLabel").getText());
            assertEquals("Simulates an isothermal batch reactor for A + B --> Y + Z.",
                    find(box, JLabel.class, "appDescLabel").getText());
        });
        closeAndReopen(box, "aboutMenuItem");
    }

    @Test
    public void userGuideShowsItsText() throws Exception {
        JDialog guide = openFromHelpMenu("userGuideMenuItem", "userGuide");
        checkTextDialog(guide, DalteZoUserGuide.class, "guideTextArea", "User Guide", "0.01 to 5.00 M");
        closeAndReopen(guide, "userGuideMenuItem");
    }

    @Test
    public void assumptionsShowTheirText() throws Exception {
        JDialog assumptions = openFromHelpMenu("assumptionsMenuItem", "assumptions");
        checkTextDialog(assumptions, DalteZoAssumptions.class, "assumptionsTextArea", "Assumptions",
                "k = 7.32e7 exp(-6013.66/T)");
        closeAndReopen(assumptions, "assumptionsMenuItem");
    }

    /**
     * Runs with the given start values until the third sample and compares the shown Y with the
     * rate law k[A][B] integrated numerically, at the ends of the interval that the shown time
     * rounds, widened by the noise and the rounding of the shown concentration.
     */
    private void checkConcentrationOfY(double a0, double b0, double y0, double t) throws Exception {
        type(concA, Double.toString(a0));
        type(concB, Double.toString(b0));
        type(concY, Double.toString(y0));
        type(temp, Double.toString(t));
        click(startButton);
        // Waiting for 0.04 minutes gives a non-zero time, so minutes - 0.005 below stays positive.
        waitFor(() -> Double.parseDouble(timeValueLabel.getText()) >= 0.04);
        String[] shown = onEdt(() -> new String[] {timeValueLabel.getText(), concValueLabel.getText()});
        double minutes = Double.parseDouble(shown[0]);
        double y = Double.parseDouble(shown[1]);
        // The same rate-constant formula that the assumptions text is checked to contain,
        // evaluated at the entered temperature.
        double k = 7.32e7 * Math.exp(-6013.66 / t);
        double tolerance = 0.005 * Math.max(Math.max(a0, b0), y0) + 0.00005;
        // A time shown as 0.04 lies in 0.035 to 0.045, so Y is bounded by the conversion at those
        // two times; converted rises with time while a0 - x and b0 - x stay positive.
        double low = y0 + converted(a0, b0, k, minutes - 0.005) - tolerance;
        double high = y0 + converted(a0, b0, k, minutes + 0.005) + tolerance;
        assertTrue(y + " at " + minutes + " min outside " + low + " to " + high, y >= low && y <= high);
    }

    /** The concentration converted by time t, dx/dt = k (a0 - x)(b0 - x), by Runge-Kutta steps. */
    private static double converted(double a0, double b0, double k, double t) {
        // x starts at zero conversion; 1000 equal steps of h = t / 1000 cover the whole interval,
        // e.g. t = 0.035 gives h = 0.000035.
        double x = 0, h = t / 1000;
        for (int i = 0; i < 1000; i++) {
            double k1 = k * (a0 - x) * (b0 - x);
            double k2 = k * (a0 - x - h * k1 / 2) * (b0 - x - h * k1 / 2);
            double k3 = k * (a0 - x - h * k2 / 2) * (b0 - x - h * k2 / 2);
            double k4 = k * (a0 - x - h * k3) * (b0 - x - h * k3);
            // The classic fourth-order weighting: the two midpoint slopes count twice, the end
            // slopes once, and the sum is divided by 6.
            x += h * (k1 + 2 * k2 + 2 * k3 + k4) / 6;
        }
        return x;
    }

    private void checkTextDialog(JDialog dialog, Class<?> type, String areaName, String title, String part)
            throws Exception {
        ResourceMap resources = DalteZoApp.getApplication().getContext().getResourceMap(type);
        SwingUtilities.invokeAndWait(() -> {
            assertEquals(title, dialog.getTitle());
            String text = find(dialog, JTextArea.class, areaName).getText();
            // Comparing against the resource string shows the text area displays the resource
            // unchanged; the fragment check then pins part of its content.
            assertEquals(resources.getString(areaName + ".text"), text);
            assertTrue(text.contains(part));
        });
    }

    private JDialog openFromHelpMenu(String itemName, String dialogName) throws Exception {
        AbstractButton item = find(mainFrame.getJMenuBar(), AbstractButton.class, itemName);
        // invokeLater, because the item may open a modal dialog whose display would block a
        // synchronous call until it closed.
        SwingUtilities.invokeLater(item::doClick);
        return waitForDialog(d -> dialogName.equals(d.getName()));
    }

    /** Close hides the dialog; asking again shows the same one. */
    private void closeAndReopen(JDialog dialog, String itemName) throws Exception {
        JButton close = find(dialog, JButton.class, "closeButton");
        click(close);
        waitFor(() -> !dialog.isShowing());
        // The same instance must come back, so the menu action reuses one dialog rather than
        // building a new one.
        assertSame(dialog, openFromHelpMenu(itemName, dialog.getName()));
        click(close);
        waitFor(() -> !dialog.isShowing());
    }

    /** Presses Reset and gives the confirmation the answer, as a user's click would. */
    private void answerReset(int option) throws Exception {
        // Started with invokeLater because the confirmation is modal and would block invokeAndWait
        // until answered.
        SwingUtilities.invokeLater(resetButton::doClick);
        JDialog dialog = waitForDialog(d -> "Reset Warning".equals(d.getTitle()));
        // A null name matches the first JOptionPane in the dialog whatever its name.
        JOptionPane pane = find(dialog, JOptionPane.class, null);
        // Setting the pane's value is what a press of its OK or Cancel button does, and it closes
        // the confirmation dialog.
        SwingUtilities.invokeAndWait(() -> pane.setValue(option));
        waitFor(() -> !dialog.isShowing());
    }

    /** Chooses File > Save and approves the given file, or cancels for null. */
    private void answerFileChooser(File file) throws Exception {
        AbstractButton save = find(mainFrame.getJMenuBar(), AbstractButton.class, "saveMenuItem");
        SwingUtilities.invokeLater(save::doClick);
        // The chooser dialog is recognised by containing a JFileChooser, since its title and name
        // are not fixed here.
        JDialog dialog = waitForDialog(d -> find(d, JFileChooser.class, null) != null);
        JFileChooser chooser = find(dialog, JFileChooser.class, null);
        SwingUtilities.invokeAndWait(() -> {
            if (file == null) {
                chooser.cancelSelection();
            } else {
                chooser.setSelectedFile(file);
                chooser.approveSelection();
            }
        });
        waitFor(() -> !dialog.isShowing());
    }

    private String fieldTexts() throws Exception {
        return onEdt(() -> concA.getText() + " " + concB.getText() + " " + concY.getText() + " "
                + concZ.getText() + " " + temp.getText() + " " + vol.getText());
    }

    private String borderTitle(String panelName) {
        return ((TitledBorder) find(mainFrame, JPanel.class, panelName).getBorder()).getTitle();
    }

    /** Types the text into the field and commits it, as Enter or leaving the field does. */
    private static void type(JFormattedTextField field, String text) throws Exception {
        // commitEdit parses the text into the field's value and throws ParseException for
        // unparsable text; the range clamping the tests expect is then observed through getText
        // and getValue.
        onEdt(() -> { field.setText(text); field.commitEdit(); return null; });
    }

    private static void click(AbstractButton button) throws Exception {
        // invokeAndWait returns only after the click's action has run, so the next read sees its
        // effect; only usable for actions that open no modal dialog.
        SwingUtilities.invokeAndWait(button::doClick);
    }

    private static JDialog waitForDialog(java.util.function.Predicate<JDialog> wanted) throws Exception {
        AtomicReference<JDialog> found = new AtomicReference<>();
        waitFor(() -> {
            for (Window w : Window.getWindows()) {
                // Every showing dialog is tested on each poll; if several match, the last one in
                // getWindows order is kept.
                if (w instanceof JDialog && w.isShowing() && wanted.test((JDialog) w)) {
                    found.set((JDialog) w);
                }
            }
            return found.get() != null;
        });
        return found.get();
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Ten seconds at most, polling every 50 ms; the condition is evaluated on the event thread
        // so it reads Swing state consistently.
        long end = System.currentTimeMillis() + 10000;
        while (!onEdt(condition)) {
            // Fails the test with timed out instead of waiting forever.
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
    }

    /**
     * The FutureTask carries the callable's result, or its exception wrapped by get in an
     * ExecutionException, back to the calling thread; this must not be called from the event
     * thread, where invokeAndWait throws an Error.
     */
    private static <T> T onEdt(Callable<T> call) throws Exception {
        FutureTask<T> task = new FutureTask<>(call);
        SwingUtilities.invokeAndWait(task);
        return task.get();
    }

    /** The first component of the type under root, with the name unless that is null. */
    private static <T extends Component> T find(Container root, Class<T> type, String name) {
        // Menu items are not children of a JMenu but of its popup, so getMenuComponents is used to
        // reach them.
        Component[] children = root instanceof JMenu ? ((JMenu) root).getMenuComponents() : root.getComponents();
        for (Component c : children) {
            if (type.isInstance(c) && (name == null || name.equals(c.getName()))) {
                return type.cast(c);
            }
            // The search is depth-first: a child's whole subtree is searched before its later
            // siblings, and null is returned when nothing matches.
            T inner = c instanceof Container ? find((Container) c, type, name) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }
}
