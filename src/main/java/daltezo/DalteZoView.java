/*
 * Drives the main window of a live simulation of an isothermal batch reactor running A + B --> Y +
 * Z. It produces a noisy time course of Y from the closed-form solution of a second-order rate
 * law. Six formatted fields take the starting concentrations, the temperature and the volume, and
 * their value handlers clamp each entry into range and mirror it into a backing double. The start
 * action builds a background task that locks those fields, writes a header into the output area,
 * and publishes one sample per second for the event thread to display. The record action copies
 * the shown sample into the output area, save writes that area to a file, and reset cancels the
 * task and unlocks the fields.
 */
package daltezo;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DecimalFormat;

import javax.swing.ActionMap;
import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.jdesktop.application.Action;
import org.jdesktop.application.FrameView;
import org.jdesktop.application.ResourceMap;
import org.jdesktop.application.SingleFrameApplication;
import org.jdesktop.application.Task;

/**
 * The application's main frame.
 */
public class DalteZoView extends FrameView {

    /**
     * Pattern 0.00E00 gives three significant figures with at least two exponent digits, so 12345
     * formats as 1.23E04.
     */
    DecimalFormat threeSigFigs = new DecimalFormat("0.00E00");
    /**
     * Fixed two decimals with no grouping, used for elapsed time, temperature and volume: 3.14159
     * formats as 3.14 and 0 as 0.00.
     */
    DecimalFormat notScientific2 = new DecimalFormat("##0.00");
    /**
     * Four decimals, used for concentrations: 0.19432 formats as 0.1943.
     */
    DecimalFormat notScientific4 = new DecimalFormat("##0.0000");
    
    /**
     * Most recent task returned by startExperiment, kept so reset can cancel it. It is null until
     * the first start and is not cleared afterwards; cancelling a SwingWorker that has already
     * finished has no effect.
     */
    StartExperimentTask exptTask;

    /**
     * Builds the widgets, then seeds each backing double before pushing the same number into its
     * field. Because the double is set first, the field's value listener sees an equal value and
     * returns without clamping or setting the value again. Defaults are 0.5 for A and B, 0 for Y
     * and Z, 298.15 K and a volume of 5.0.
     */
    public DalteZoView(SingleFrameApplication app) {
        super(app);

        initComponents();
        
        startConcA = 0.5;
        concAFormattedTextField.setValue(startConcA);
        
        startConcB = 0.5;
        concBFormattedTextField.setValue(startConcB);
        
        startConcY = 0.0;
        concYFormattedTextField.setValue(startConcY);
        
        startConcZ = 0.0;
        concZFormattedTextField.setValue(startConcZ);
        
        T = 298.15;
        tempFormattedTextField.setValue(T);
        
        V = 5.0;
        volFormattedTextField.setValue(V);
        
        // Both diagram icons are loaded once here. beforeIcon uses the same resource key that
        // initComponents gives diagramLabel, so reset brings back the starting picture.
        ResourceMap resourceMap = getResourceMap();
        afterIcon = resourceMap.getIcon("altdiagramLabel.icon");
        beforeIcon = resourceMap.getIcon("diagramLabel.icon");
        
        // Recording only makes sense while a task is publishing samples; the task constructor
        // enables this button and reset disables it again.
        recordButton.setEnabled(false);

    }

    @Action
    public void showAboutBox() {
        // The dialog is built on first use, centred on the main frame, and reused on later calls,
        // so it keeps its state between openings.
        if (aboutBox == null) {
            JFrame mainFrame = DalteZoApp.getApplication().getMainFrame();
            aboutBox = new DalteZoAboutBox(mainFrame);
            aboutBox.setLocationRelativeTo(mainFrame);
        }
        DalteZoApp.getApplication().show(aboutBox);
    }

    /**
     * One simulated sample: et is the wall-clock time in minutes since the task began, and concY
     * is the noisy concentration of Y at that moment.
     */
    public class MyDataPoint {
        double et;
        double concY;
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Form-builder code. Every widget is created first so that the listeners and layout groups
        // below can refer to any of them.
        mainPanel = new javax.swing.JPanel();
        startValuesPanel = new javax.swing.JPanel();
        concALabel = new javax.swing.JLabel();
        concAFormattedTextField = new javax.swing.JFormattedTextField();
        concBLabel = new javax.swing.JLabel();
        concYLabel = new javax.swing.JLabel();
        concZLabel = new javax.swing.JLabel();
        concBFormattedTextField = new javax.swing.JFormattedTextField();
        concYFormattedTextField = new javax.swing.JFormattedTextField();
        concZFormattedTextField = new javax.swing.JFormattedTextField();
        jPanel1 = new javax.swing.JPanel();
        temperatureLabel = new javax.swing.JLabel();
        tempFormattedTextField = new javax.swing.JFormattedTextField();
        volumeLabel = new javax.swing.JLabel();
        volFormattedTextField = new javax.swing.JFormattedTextField();
        jScrollPane1 = new javax.swing.JScrollPane();
        outputTextArea = new javax.swing.JTextArea();
        resetButton = new javax.swing.JButton();
        diagramLabel = new javax.swing.JLabel();
        startButton = new javax.swing.JButton();
        timeLabel = new javax.swing.JLabel();
        timeValueLabel = new javax.swing.JLabel();
        concLabel = new javax.swing.JLabel();
        concValueLabel = new javax.swing.JLabel();
        recordButton = new javax.swing.JButton();
        reactionLabel = new javax.swing.JLabel();
        menuBar = new javax.swing.JMenuBar();
        javax.swing.JMenu fileMenu = new javax.swing.JMenu();
        saveMenuItem = new javax.swing.JMenuItem();
        javax.swing.JMenuItem exitMenuItem = new javax.swing.JMenuItem();
        javax.swing.JMenu helpMenu = new javax.swing.JMenu();
        javax.swing.JMenuItem aboutMenuItem = new javax.swing.JMenuItem();
        userGuideMenuItem = new javax.swing.JMenuItem();
        assumptionsMenuItem = new javax.swing.JMenuItem();

        mainPanel.setName("mainPanel"); // NOI18N

        // Texts, tooltips and icons are looked up by key in this class's resource map, so
        // displayed wording is changed through the resources rather than through this code.
        org.jdesktop.application.ResourceMap resourceMap = org.jdesktop.application.Application.getInstance(daltezo.DalteZoApp.class).getContext().getResourceMap(DalteZoView.class);
        startValuesPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(resourceMap.getString("startValuesPanel.border.title"))); // NOI18N
        startValuesPanel.setName("startValuesPanel"); // NOI18N

        concALabel.setText(resourceMap.getString("concALabel.text")); // NOI18N
        concALabel.setName("concALabel"); // NOI18N

        // Each numeric field parses and shows values with #,##0.00: typing 1,234.5 commits 1234.5,
        // which is displayed as 1,234.50.
        concAFormattedTextField.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter(new java.text.DecimalFormat("#,##0.00"))));
        concAFormattedTextField.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        concAFormattedTextField.setToolTipText(resourceMap.getString("concAFormattedTextField.toolTipText")); // NOI18N
        concAFormattedTextField.setName("concAFormattedTextField"); // NOI18N
        // The listener fires on every committed change of the value, including changes made by
        // setValue from code, and passes control to the clamping handler.
        concAFormattedTextField.addPropertyChangeListener("value", new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent evt) {
                newStartConcA(evt);
            }
        });

        concBLabel.setText(resourceMap.getString("concBLabel.text")); // NOI18N
        concBLabel.setName("concBLabel"); // NOI18N

        concYLabel.setText(resourceMap.getString("concYLabel.text")); // NOI18N
        concYLabel.setName("concYLabel"); // NOI18N

        concZLabel.setText(resourceMap.getString("concZLabel.text")); // NOI18N
        concZLabel.setName("concZLabel"); // NOI18N

        concBFormattedTextField.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter(new java.text.DecimalFormat("#,##0.00"))));
        concBFormattedTextField.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        concBFormattedTextField.setToolTipText(resourceMap.getString("concBFormattedTextField.toolTipText")); // NOI18N
        concBFormattedTextField.setName("concBFormattedTextField"); // NOI18N
        concBFormattedTextField.addPropertyChangeListener("value", new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent evt) {
                newStartConcB(evt);
            }
        });

        concYFormattedTextField.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter(new java.text.DecimalFormat("#,##0.00"))));
        concYFormattedTextField.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        concYFormattedTextField.setToolTipText(resourceMap.getString("concYFormattedTextField.toolTipText")); // NOI18N
        concYFormattedTextField.setName("concYFormattedTextField"); // NOI18N
        concYFormattedTextField.addPropertyChangeListener("value", new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent evt) {
                newStartConcY(evt);
            }
        });

        concZFormattedTextField.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter(new java.text.DecimalFormat("#,##0.00"))));
        concZFormattedTextField.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        concZFormattedTextField.setToolTipText(resourceMap.getString("concZFormattedTextField.toolTipText")); // NOI18N
        concZFormattedTextField.setName("concZFormattedTextField"); // NOI18N
        concZFormattedTextField.addPropertyChangeListener("value", new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent evt) {
                newStartConcZ(evt);
            }
        });

        // Each label sits beside its field in its own row, and the rows are stacked with fixed
        // gaps of 8 and 14 pixels; the fields keep a preferred width of 94.
        org.jdesktop.layout.GroupLayout startValuesPanelLayout = new org.jdesktop.layout.GroupLayout(startValuesPanel);
        startValuesPanel.setLayout(startValuesPanelLayout);
        startValuesPanelLayout.setHorizontalGroup(
            startValuesPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(startValuesPanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(startValuesPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, startValuesPanelLayout.createSequentialGroup()
                        .add(concALabel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 74, Short.MAX_VALUE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(concAFormattedTextField, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 94, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                    .add(startValuesPanelLayout.createSequentialGroup()
                        .add(concBLabel)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                        .add(concBFormattedTextField, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 94, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                    .add(startValuesPanelLayout.createSequentialGroup()
                        .add(concYLabel)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                        .add(concYFormattedTextField, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 94, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                    .add(startValuesPanelLayout.createSequentialGroup()
                        .add(concZLabel)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 14, Short.MAX_VALUE)
                        .add(concZFormattedTextField, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 94, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        startValuesPanelLayout.setVerticalGroup(
            startValuesPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(startValuesPanelLayout.createSequentialGroup()
                .add(startValuesPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(concALabel)
                    .add(concAFormattedTextField, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(8, 8, 8)
                .add(startValuesPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(concBLabel)
                    .add(concBFormattedTextField, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(14, 14, 14)
                .add(startValuesPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(concYLabel)
                    .add(concYFormattedTextField, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(startValuesPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(concZLabel)
                    .add(concZFormattedTextField, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                )
        );

        // Second input panel, holding temperature and volume in the same label-and-field layout as
        // the concentration panel.
        jPanel1.setBorder(javax.swing.BorderFactory.createTitledBorder(resourceMap.getString("jPanel1.border.title"))); // NOI18N
        jPanel1.setName("jPanel1"); // NOI18N

        temperatureLabel.setText(resourceMap.getString("temperatureLabel.text")); // NOI18N
        temperatureLabel.setName("temperatureLabel"); // NOI18N

        tempFormattedTextField.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter(new java.text.DecimalFormat("#,##0.00"))));
        tempFormattedTextField.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        tempFormattedTextField.setToolTipText(resourceMap.getString("tempFormattedTextField.toolTipText")); // NOI18N
        tempFormattedTextField.setName("tempFormattedTextField"); // NOI18N
        // Temperature and volume edits go through the same clamp-and-reset pattern as the
        // concentrations, each with its own range.
        tempFormattedTextField.addPropertyChangeListener("value", new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent evt) {
                newTemperature(evt);
            }
        });

        volumeLabel.setText(resourceMap.getString("volumeLabel.text")); // NOI18N
        volumeLabel.setName("volumeLabel"); // NOI18N

        volFormattedTextField.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter(new java.text.DecimalFormat("#,##0.00"))));
        volFormattedTextField.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        volFormattedTextField.setToolTipText(resourceMap.getString("volFormattedTextField.toolTipText")); // NOI18N
        volFormattedTextField.setName("volFormattedTextField"); // NOI18N
        volFormattedTextField.addPropertyChangeListener("value", new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent evt) {
                newReactorVolume(evt);
            }
        });

        org.jdesktop.layout.GroupLayout jPanel1Layout = new org.jdesktop.layout.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(temperatureLabel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 74, Short.MAX_VALUE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(tempFormattedTextField, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 94, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(volumeLabel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 74, Short.MAX_VALUE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(volFormattedTextField, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 94, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(temperatureLabel)
                    .add(tempFormattedTextField, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(volumeLabel)
                    .add(volFormattedTextField, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                )
        );

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        // Shared output area: the task header, the rows added by recordOutput, and the text that
        // saveData writes to disk all live here.
        outputTextArea.setColumns(20);
        outputTextArea.setRows(5);
        outputTextArea.setName("outputTextArea"); // NOI18N
        jScrollPane1.setViewportView(outputTextArea);

        // Actions are bound by name, and each key matches an @Action method of this class.
        // Renaming a method without changing its key here would leave the control without an
        // action. The setText call after each setAction replaces the label that the action
        // supplies.
        ActionMap actionMap = org.jdesktop.application.Application.getInstance(daltezo.DalteZoApp.class).getContext().getActionMap(DalteZoView.class, this);
        resetButton.setAction(actionMap.get("reset")); // NOI18N
        resetButton.setText(resourceMap.getString("resetButton.text")); // NOI18N
        resetButton.setName("resetButton"); // NOI18N

        diagramLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        diagramLabel.setIcon(resourceMap.getIcon("diagramLabel.icon")); // NOI18N
        diagramLabel.setText(resourceMap.getString("diagramLabel.text")); // NOI18N
        diagramLabel.setName("diagramLabel"); // NOI18N

        // startExperiment returns a Task, which the framework runs. Its COMPONENT blocking scope
        // keeps this button disabled until that task ends.
        startButton.setAction(actionMap.get("startExperiment")); // NOI18N
        startButton.setText(resourceMap.getString("startButton.text")); // NOI18N
        startButton.setName("startButton"); // NOI18N

        timeLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        timeLabel.setText(resourceMap.getString("timeLabel.text")); // NOI18N
        timeLabel.setName("timeLabel"); // NOI18N

        // The time and concentration readouts show the latest sample and are also the source that
        // recordOutput copies.
        timeValueLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        timeValueLabel.setText(resourceMap.getString("timeValueLabel.text")); // NOI18N
        timeValueLabel.setName("timeValueLabel"); // NOI18N

        concLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        concLabel.setText(resourceMap.getString("concLabel.text")); // NOI18N
        concLabel.setName("concLabel"); // NOI18N

        concValueLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        concValueLabel.setText(resourceMap.getString("concValueLabel.text")); // NOI18N
        concValueLabel.setName("concValueLabel"); // NOI18N

        // Bound to recordOutput; the constructor disables this button until a task starts.
        recordButton.setAction(actionMap.get("recordOutput")); // NOI18N
        recordButton.setText(resourceMap.getString("recordButton.text")); // NOI18N
        recordButton.setName("recordButton"); // NOI18N

        reactionLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        reactionLabel.setIcon(resourceMap.getIcon("reactionLabel.icon")); // NOI18N
        reactionLabel.setText(resourceMap.getString("reactionLabel.text")); // NOI18N
        reactionLabel.setName("reactionLabel"); // NOI18N

        org.jdesktop.layout.GroupLayout mainPanelLayout = new org.jdesktop.layout.GroupLayout(mainPanel);
        mainPanel.setLayout(mainPanelLayout);
        // Input panels go on the left, the reaction and diagram pictures in the middle, and the
        // start and record buttons with the live readouts on the right. The output area spans the
        // width beneath them.
        mainPanelLayout.setHorizontalGroup(
            mainPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(mainPanelLayout.createSequentialGroup()
                .add(mainPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(mainPanelLayout.createSequentialGroup()
                        .add(92, 92, 92)
                        .add(resetButton))
                    .add(mainPanelLayout.createSequentialGroup()
                        .addContainerGap()
                        .add(mainPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING, false)
                            .add(org.jdesktop.layout.GroupLayout.LEADING, jScrollPane1)
                            .add(org.jdesktop.layout.GroupLayout.LEADING, mainPanelLayout.createSequentialGroup()
                                .add(mainPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
                                    .add(jPanel1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .add(startValuesPanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .add(18, 18, 18)
                                .add(mainPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
                                    .add(reactionLabel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .add(diagramLabel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 254, Short.MAX_VALUE))
                                .add(18, 18, 18)
                                .add(mainPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
                                    .add(startButton, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .add(recordButton, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .add(timeLabel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .add(timeValueLabel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .add(concLabel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .add(concValueLabel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))))
                    )
                .add(53, 53, 53))
        );
        mainPanelLayout.setVerticalGroup(
            mainPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(mainPanelLayout.createSequentialGroup()
                .add(mainPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(mainPanelLayout.createSequentialGroup()
                        .addContainerGap()
                        .add(startValuesPanel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .add(18, 18, 18)
                        .add(jPanel1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .add(18, 18, 18)
                        .add(resetButton))
                    .add(mainPanelLayout.createSequentialGroup()
                        .add(28, 28, 28)
                        .add(reactionLabel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 49, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(diagramLabel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 216, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                    .add(mainPanelLayout.createSequentialGroup()
                        .add(49, 49, 49)
                        .add(startButton)
                        .add(34, 34, 34)
                        .add(timeLabel)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(timeValueLabel)
                        .add(34, 34, 34)
                        .add(concLabel)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(concValueLabel)
                        .add(32, 32, 32)
                        .add(recordButton)))
                .add(23, 23, 23)
                .add(jScrollPane1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 168, Short.MAX_VALUE)
                .add(18, 18, 18))
        );

        menuBar.setName("menuBar"); // NOI18N

        fileMenu.setText(resourceMap.getString("fileMenu.text")); // NOI18N
        fileMenu.setName("fileMenu"); // NOI18N

        // Save is bound to saveData, and Exit to the quit action that the framework's application
        // action map provides.
        saveMenuItem.setAction(actionMap.get("saveData")); // NOI18N
        saveMenuItem.setText(resourceMap.getString("saveMenuItem.text")); // NOI18N
        saveMenuItem.setName("saveMenuItem"); // NOI18N
        fileMenu.add(saveMenuItem);

        exitMenuItem.setAction(actionMap.get("quit")); // NOI18N
        exitMenuItem.setName("exitMenuItem"); // NOI18N
        fileMenu.add(exitMenuItem);

        menuBar.add(fileMenu);

        helpMenu.setText(resourceMap.getString("helpMenu.text")); // NOI18N
        helpMenu.setName("helpMenu"); // NOI18N

        aboutMenuItem.setAction(actionMap.get("showAboutBox")); // NOI18N
        aboutMenuItem.setName("aboutMenuItem"); // NOI18N
        helpMenu.add(aboutMenuItem);

        // Both help entries open dialogs that are built on first use and then reused.
        userGuideMenuItem.setAction(actionMap.get("showUserGuide")); // NOI18N
        userGuideMenuItem.setText(resourceMap.getString("userGuideMenuItem.text")); // NOI18N
        userGuideMenuItem.setName("userGuideMenuItem"); // NOI18N
        helpMenu.add(userGuideMenuItem);

        assumptionsMenuItem.setAction(actionMap.get("showAssumptions")); // NOI18N
        assumptionsMenuItem.setText(resourceMap.getString("assumptionsMenuItem.text")); // NOI18N
        assumptionsMenuItem.setToolTipText(resourceMap.getString("assumptionsMenuItem.toolTipText")); // NOI18N
        assumptionsMenuItem.setName("assumptionsMenuItem"); // NOI18N
        helpMenu.add(assumptionsMenuItem);

        menuBar.add(helpMenu);

        setComponent(mainPanel);
        setMenuBar(menuBar);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Clamps entries into 0.01 to 5.0: typing 0 stores 0.01, typing 7 stores 5.0, and 2.5 is kept.
     * A must stay above zero because the rate expression for unequal A and B divides by the
     * starting value of A.
     */
    private void newStartConcA(java.beans.PropertyChangeEvent evt) {//GEN-FIRST:event_newStartConcA
        
        // The formatter may hand back a Long for a whole number such as 3, so the value is read as
        // a Number and widened to double.
        double newConc = ((Number)concAFormattedTextField.getValue()).doubleValue();
        
        // The listener receives only value changes of the field. This check makes a value equal
        // to the stored one do nothing. It also ends the recursion after setValue:
        // entering 7 stores 5.0, the re-fired event reads 5.0 == startConcA, and the handler
        // stops.
        if (newConc != startConcA) {
            
            if (newConc < 0.01) {
                startConcA = 0.01;
            }
            else if (newConc > 5.0) {
                startConcA = 5.0;
            }
            else {
                startConcA = newConc;
            }

            // Reset to trigger property change event
            concAFormattedTextField.setValue(new Double(startConcA));
        }

    }//GEN-LAST:event_newStartConcA

    /**
     * Same equality guard and clamp as newStartConcA, with a range of 0.01 to 5.0. Whichever of
     * the four starting values is largest sets the noise scale of a run.
     */
    private void newStartConcB(java.beans.PropertyChangeEvent evt) {//GEN-FIRST:event_newStartConcB

        double newConc = ((Number)concBFormattedTextField.getValue()).doubleValue();
        
        if (newConc != startConcB) {
            
            if (newConc < 0.01) {
                startConcB = 0.01;
            }
            else if (newConc > 5.0) {
                startConcB = 5.0;
            }
            else {
                startConcB = newConc;
            }

            // Reset to trigger property change event
            concBFormattedTextField.setValue(new Double(startConcB));
        }

    }//GEN-LAST:event_newStartConcB

    /**
     * Y may start at zero, so its lower bound is 0.0 rather than 0.01. An entry of -1 becomes 0.0,
     * and anything above 5.0 becomes 5.0.
     */
    private void newStartConcY(java.beans.PropertyChangeEvent evt) {//GEN-FIRST:event_newStartConcY

        double newConc = ((Number)concYFormattedTextField.getValue()).doubleValue();

        if (newConc != startConcY) {

            if (newConc < 0.0) {
                startConcY = 0.0;
            }
            else if (newConc > 5.0) {
                startConcY = 5.0;
            }
            else {
                startConcY = newConc;
            }

            // Reset to trigger property change event
            concYFormattedTextField.setValue(new Double(startConcY));
        }

    }//GEN-LAST:event_newStartConcY

    /**
     * Same 0.0 to 5.0 range as Y. Z enters a run only through the header line and the noise scale;
     * the simulated Y curve does not depend on it.
     */
    private void newStartConcZ(java.beans.PropertyChangeEvent evt) {//GEN-FIRST:event_newStartConcZ

        double newConc = ((Number)concZFormattedTextField.getValue()).doubleValue();

        if (newConc != startConcZ) {

            if (newConc < 0.0) {
                startConcZ = 0.0;
            }
            else if (newConc > 5.0) {
                startConcZ = 5.0;
            }
            else {
                startConcZ = newConc;
            }

            // Reset to trigger property change event
            concZFormattedTextField.setValue(new Double(startConcZ));
        }

    }//GEN-LAST:event_newStartConcZ

    /**
     * Clamps temperature into 270 to 360, so an entry of 400 becomes 360. The task derives its
     * rate constant from this value, which limits k to about 0.016 at 270 K and about 4.1 at 360
     * K.
     */
    private void newTemperature(java.beans.PropertyChangeEvent evt) {//GEN-FIRST:event_newTemperature
        double newTemp = ((Number)tempFormattedTextField.getValue()).doubleValue();
        
        if (newTemp != T) {
            
            if (newTemp < 270.0) {
                T = 270.0;
            }
            else if (newTemp > 360.0) {
                T = 360.0;
            }
            else {
                T = newTemp;
            }

            // Reset to trigger property change event
            tempFormattedTextField.setValue(new Double(T));
        }

    }//GEN-LAST:event_newTemperature

    /**
     * Clamps volume into 0.01 to 1000. Volume appears only in the output header and does not
     * change the simulated concentrations.
     */
    private void newReactorVolume(java.beans.PropertyChangeEvent evt) {//GEN-FIRST:event_newReactorVolume

        double newVol = ((Number)volFormattedTextField.getValue()).doubleValue();

        if (newVol != V) {

            if (newVol < 0.01) {
                V = 0.01;
            }
            else if (newVol > 1000.0) {
                V = 1000.0;
            }
            else {
                V = newVol;
            }

            // Reset to trigger property change event
            volFormattedTextField.setValue(new Double(V));
        }

    }//GEN-LAST:event_newReactorVolume

    /**
     * Because the task loops until it is interrupted, the start button stays disabled until reset
     * cancels the task.
     */
    @Action(block = Task.BlockingScope.COMPONENT)
    public Task startExperiment() {
        // Each start replaces the stored reference with the new task, so reset always cancels the
        // latest one.
        return exptTask = new StartExperimentTask(getApplication());
    }

    /**
     * The constructor runs on the event thread and copies every input into plain fields.
     * doInBackground then generates timed samples on a worker thread without touching Swing
     * components, and process shows them on the event thread.
     */
    private class StartExperimentTask extends Task<Object, MyDataPoint> {
        /**
         * Starting concentrations copied from the fields when the task is built. Later edits
         * cannot reach a running task, and the fields are disabled meanwhile.
         */
        double cA0, cB0, cY0, cZ0;
        double temperature;
        double volume;
        /**
         * Rate constant at the chosen temperature. At 298.15 K it works out to about 0.127, in
         * units that pair concentration with the minutes used by et.
         */
        double k;
        /**
         * Largest of the four starting concentrations, used only to scale the noise.
         */
        double cMax;
        MyDataPoint point;

        /**
         * Reads the values currently held by the fields, which the value handlers have already
         * clamped into range.
         */
        StartExperimentTask(org.jdesktop.application.Application app) {
            // Runs on the EDT.  Create a task.
            
            super(app);
            
            // Disable all edit fields once simulation has started
            concAFormattedTextField.setEnabled(false);
            concBFormattedTextField.setEnabled(false);
            concYFormattedTextField.setEnabled(false);
            concZFormattedTextField.setEnabled(false);
            tempFormattedTextField.setEnabled(false);
            volFormattedTextField.setEnabled(false);
                   
            // Recording is enabled now that samples will arrive. Until the first call to process,
            // the readout labels still show their earlier text.
            recordButton.setEnabled(true);
            
            cA0 = ((Number)concAFormattedTextField.getValue()).doubleValue();
            // cMax starts at A and is raised by each later value that is larger: with A at 0.5, B
            // at 1.0 and Y and Z at 0, it ends at 1.0.
            cMax = cA0;
            cB0 = ((Number)concBFormattedTextField.getValue()).doubleValue();
            if (cB0 > cMax) {
                cMax = cB0;
            }
            cY0 = ((Number)concYFormattedTextField.getValue()).doubleValue();
            if (cY0 > cMax) {
                cMax = cY0;
            }
            cZ0 = ((Number)concZFormattedTextField.getValue()).doubleValue();
            if (cZ0 > cMax) {
                cMax = cZ0;
            }
            temperature = ((Number)tempFormattedTextField.getValue()).doubleValue();
            volume = ((Number)volFormattedTextField.getValue()).doubleValue();
            
            // Arrhenius rate constant at the chosen temperature, with an activation energy of
            // 50000 J/mol and R = 8.3144 J/(mol K)
            k = 7.32e7*Math.exp(-50000.0/8.3144/temperature);
            
           // Switches the diagram to the running picture; reset puts beforeIcon back.
           diagramLabel.setIcon(afterIcon);
            
            // The header lists the run settings and the column titles, then a first row at time
            // 0.00 with the starting Y, for example 0.00 and 0.0000 separated by a tab. Rows
            // appended later by recordOutput use the same tab separation.
            String txt = "Isothermal Batch Reactor Kinetics Data";
            txt = txt + "\nReaction: A + B --> Y + Z";
            txt = txt + "\nReactor volume: " + notScientific2.format(volume) + " L";
            txt = txt + "\nTemperature: " + notScientific2.format(temperature) + " K";
            txt = txt + "\nStarting concentration of A: " + notScientific4.format(cA0) + " M";
            txt = txt + "\nStarting concentration of B: " + notScientific4.format(cB0) + " M";
            txt = txt + "\nStarting concentration of Y: " + notScientific4.format(cY0) + " M";
            txt = txt + "\nStarting concentration of Z: " + notScientific4.format(cZ0) + " M";
            txt = txt + "\nElapsed time (min)\tMolar Concentration of Y";
            txt = txt + "\n" + notScientific2.format(0.0) + "\t" + notScientific4.format(cY0);
            
            outputTextArea.setText(txt);
            
        }

        /**
         * Each pass computes one sample from the wall clock and then sleeps about one second.
         * cancel(true) from reset interrupts this thread. If the interrupt arrives outside sleep,
         * the flag stays set and the next sleep throws at once, so the loop still stops within one
         * pass.
         */
        @Override protected Object doInBackground() {
            // Your Task's code here.  This method runs
            // on a background thread, so don't reference
            // the Swing GUI from here.

            long t0 = System.currentTimeMillis();
            
            boolean cancelled = false;
            while(cancelled == false) {
                // A new point each pass, so a published sample is never changed afterwards.
                point = new MyDataPoint();
                // Elapsed milliseconds are converted to minutes, so 90000 ms gives 1.5. Because
                // time is taken from the clock, the reported time stays real even if a pass runs
                // late.
                point.et = (System.currentTimeMillis() - t0)/1000.0/60.0;
                // With equal A and B the general formula would compute 0/0, so the
                // equal-concentration solution is used instead, raising Y by cA0*kcA0t/(1+kcA0t).
                // Example: cA0 0.5, k 0.127 and t 10 min give kcA0t of 0.636 and a rise of about
                // 0.194.
                if(cA0 == cB0) {
                    point.concY = cY0 + cA0*(k*cA0*point.et)/(1 + k*cA0*point.et);
                }
                else {
                    // gamma grows or shrinks exponentially with (cB0 - cA0)kt. At t 0 gamma is 1
                    // and concY equals cY0, and over time Y approaches cY0 plus the smaller of A
                    // and B. Example: cA0 0.5, cB0 1.0, k 0.127 and t 10 give gamma of about 1.887
                    // and a rise of about 0.320.
                    double gamma = Math.exp((cB0 - cA0)*k*point.et);
                    point.concY = cY0 + cA0 - (cB0 - cA0)/((cB0*gamma)/cA0 - 1.0);
                }
                // Adds uniform noise of up to plus or minus 0.5 percent of cMax, so with cMax at
                // 1.0 a reading moves by at most 0.005. The noise is drawn afresh for each sample,
                // so successive readings can dip even though the underlying curve only rises.
                point.concY = point.concY + (2.0*Math.random() - 1.0)*0.005*cMax;
                // Handed to the EDT complete; this thread no longer touches it.
                publish(point);
                // Sleeping sets the one-second sample rate, and an interrupt caught here is the
                // loop's only exit.
                try {Thread.sleep(1000);}
                catch (InterruptedException ex) {cancelled = true;}
            }
            // There is no result value; the displayed and recorded data are the only output.
            return null;

        }
        
        /**
         * Several publish calls may arrive as one list, so only the newest sample is shown. The
         * older samples in that batch are neither displayed nor written anywhere.
         */
        @Override protected void process(java.util.List<MyDataPoint> pointList) {
            // Runs on the EDT.  Update the GUI based on
            // chunks published in the doInBackground method.
            MyDataPoint thePoint = pointList.get(pointList.size() - 1);
            
            timeValueLabel.setText(notScientific2.format(thePoint.et));
            concValueLabel.setText(notScientific4.format(thePoint.concY));
        }
        
        /**
         * Left empty: the run has no end-of-task step, and its loop ends only through an
         * interrupt.
         */
        @Override protected void succeeded(Object result) {
       }
    }
        
    /**
     * Appends the two readout labels as one tab-separated row, so each row holds exactly what is
     * on screen, already rounded to two and four decimals. Every click adds a row, even when the
     * labels have not changed since the previous one.
     */
    @Action
    public void recordOutput() {
        String dataPoint = "\n" + timeValueLabel.getText() + "\t" + concValueLabel.getText();
        outputTextArea.append(dataPoint);
    }

    /**
     * After the user confirms, stops the task, clears the readouts and the output, unlocks the
     * inputs and restores the idle picture. The fields keep their last values, so the next start
     * reuses them. Any answer other than OK changes nothing.
     */
    @Action
    public void reset() {
        JFrame mainFrame = DalteZoApp.getApplication().getMainFrame();
        int n = JOptionPane.showConfirmDialog(mainFrame, "This will erase the data window, continue?", "Reset Warning", JOptionPane.OK_CANCEL_OPTION, JOptionPane.ERROR_MESSAGE);
        
        if (n == JOptionPane.OK_OPTION) {
            // Cancelling with true interrupts the worker's sleep and ends its loop; once the task
            // ends, the framework re-enables the start button.
            if (exptTask != null) {
                exptTask.cancel(true);
            }
            timeValueLabel.setText("0.00");
            concValueLabel.setText("0.00");
            // This also discards the header, which the next start writes again.
            outputTextArea.setText("");
            concAFormattedTextField.setEnabled(true);
            concBFormattedTextField.setEnabled(true);
            concYFormattedTextField.setEnabled(true);
            concZFormattedTextField.setEnabled(true);
            tempFormattedTextField.setEnabled(true);
            volFormattedTextField.setEnabled(true);
            diagramLabel.setIcon(beforeIcon);
            recordButton.setEnabled(false);
            return;
        }
        else if (n == JOptionPane.NO_OPTION) {
            return;
        }

    }

    /**
     * Lets the user pick a file, then writes the whole output area into it: the header, the
     * starting row and every recorded row. Choosing Cancel or closing the chooser writes nothing.
     */
    @Action
    public void saveData() throws IOException {
        
        JFrame mainFrame = DalteZoApp.getApplication().getMainFrame();
        
        JFileChooser fc = new JFileChooser();
        
        int returnVal = fc.showSaveDialog(mainFrame);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            File dataFile = fc.getSelectedFile();
            // FileWriter replaces an existing file of that name without asking and uses the
            // platform default charset. Write errors propagate as IOException, after the file
            // is closed.
            FileWriter outputStream = new FileWriter(dataFile);
            
            try {
                // Writes the text area's document as plain text. The close in finally releases the
                // file even when the write throws.
                outputTextArea.write(outputStream);
            } finally {
                outputStream.close();
            }
        } else {
            return;
        }

    }

    @Action
    public void showUserGuide() {
        // Built once on first request and reused afterwards, in the same way as the about box.
        if (userGuide == null) {
            JFrame mainFrame = DalteZoApp.getApplication().getMainFrame();
            userGuide = new DalteZoUserGuide(mainFrame);
            userGuide.setLocationRelativeTo(mainFrame);
        }
        DalteZoApp.getApplication().show(userGuide);
    }

    @Action
    public void showAssumptions() {
        // Same build-once pattern: later requests show the dialog that was created the first time.
        if (assumptions == null) {
            JFrame mainFrame = DalteZoApp.getApplication().getMainFrame();
            assumptions = new DalteZoAssumptions(mainFrame);
            assumptions.setLocationRelativeTo(mainFrame);
        }
        DalteZoApp.getApplication().show(assumptions);
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JMenuItem assumptionsMenuItem;
    private javax.swing.JFormattedTextField concAFormattedTextField;
    private javax.swing.JLabel concALabel;
    private javax.swing.JFormattedTextField concBFormattedTextField;
    private javax.swing.JLabel concBLabel;
    private javax.swing.JLabel concLabel;
    /**
     * Readout of the latest simulated Y to four decimals; recordOutput copies its text.
     */
    private javax.swing.JLabel concValueLabel;
    private javax.swing.JFormattedTextField concYFormattedTextField;
    private javax.swing.JLabel concYLabel;
    private javax.swing.JFormattedTextField concZFormattedTextField;
    private javax.swing.JLabel concZLabel;
    private javax.swing.JLabel diagramLabel;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JPanel mainPanel;
    private javax.swing.JMenuBar menuBar;
    private javax.swing.JTextArea outputTextArea;
    private javax.swing.JLabel reactionLabel;
    private javax.swing.JButton recordButton;
    private javax.swing.JButton resetButton;
    private javax.swing.JMenuItem saveMenuItem;
    private javax.swing.JButton startButton;
    private javax.swing.JPanel startValuesPanel;
    private javax.swing.JFormattedTextField tempFormattedTextField;
    private javax.swing.JLabel temperatureLabel;
    private javax.swing.JLabel volumeLabel;
    private javax.swing.JLabel timeLabel;
    /**
     * Readout of elapsed minutes to two decimals; recordOutput copies its text.
     */
    private javax.swing.JLabel timeValueLabel;
    private javax.swing.JMenuItem userGuideMenuItem;
    private javax.swing.JFormattedTextField volFormattedTextField;
    // End of variables declaration//GEN-END:variables

    private JDialog aboutBox;
    /**
     * The help dialogs are created on first request and kept for reuse.
     */
    private JDialog userGuide;
    private JDialog assumptions;

    /**
     * Last accepted value of each concentration field after clamping. The handlers compare new
     * entries against these so that an unchanged value is skipped.
     */
    private double startConcA;
    private double startConcB;
    private double startConcY;
    private double startConcZ;
    
    /**
     * Last accepted temperature and volume, clamped to 270 to 360 and to 0.01 to 1000.
     */
    private double T;
    private double V;
    
    /**
     * Idle and running diagram pictures, swapped by reset and by the task constructor.
     */
    private Icon beforeIcon;
    private Icon afterIcon;
}
