/*
 * Displays the user guide text, read from this class's resource map, in a read-only, word-wrapped
 * text area inside a scroll pane, with a close button beneath. The constructor creates the
 * components and then makes the button the default, so Enter closes the dialog; the button runs
 * the closeUserGuide action, which disposes the window. The dialog is non-modal, since the
 * JDialog(Frame) constructor is used and no modality is set.
 */
package daltezo;

import org.jdesktop.application.Action;

/**
 * How the main window is used.
 */
public class DalteZoUserGuide extends javax.swing.JDialog {

    public DalteZoUserGuide(java.awt.Frame parent) {
        super(parent);
        initComponents();
        // Must follow initComponents, which is where closeButton is created.
        getRootPane().setDefaultButton(closeButton);
    }

    /**
     * Bound to the button by its name through the action map, so renaming it breaks the button.
     */
    @Action public void closeUserGuide() {
        dispose();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jScrollPane1 = new javax.swing.JScrollPane();
        guideTextArea = new javax.swing.JTextArea();
        closeButton = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        org.jdesktop.application.ResourceMap resourceMap = org.jdesktop.application.Application.getInstance(daltezo.DalteZoApp.class).getContext().getResourceMap(DalteZoUserGuide.class);
        setTitle(resourceMap.getString("title")); // NOI18N
        setName("userGuide"); // NOI18N

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        guideTextArea.setColumns(50);
        guideTextArea.setEditable(false);
        guideTextArea.setLineWrap(true);
        // 26 rows, six more than the assumptions dialog, make this viewport taller; the 50 columns
        // fix its width once lines wrap.
        guideTextArea.setRows(26);
        guideTextArea.setText(resourceMap.getString("guideTextArea.text")); // NOI18N
        guideTextArea.setWrapStyleWord(true);
        guideTextArea.setName("guideTextArea"); // NOI18N
        jScrollPane1.setViewportView(guideTextArea);

        javax.swing.ActionMap actionMap = org.jdesktop.application.Application.getInstance(daltezo.DalteZoApp.class).getContext().getActionMap(DalteZoUserGuide.class, this);
        closeButton.setAction(actionMap.get("closeUserGuide")); // NOI18N
        closeButton.setName("closeButton"); // NOI18N

        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The scroll pane and the button share one TRAILING column, so the button sits at the
        // right edge under the text.
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                    .add(jScrollPane1)
                    .add(closeButton))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(jScrollPane1)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(closeButton)
                .addContainerGap())
        );

        pack();
    }// </editor-fold>//GEN-END:initComponents

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton closeButton;
    private javax.swing.JTextArea guideTextArea;
    private javax.swing.JScrollPane jScrollPane1;
    // End of variables declaration//GEN-END:variables
}
