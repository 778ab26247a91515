/*
 * Shows a read-only, word-wrapped text from this class's resource map in a scroll pane, with a
 * close button under it. The constructor builds the components, then makes that button the default
 * so Enter closes the dialog; the button's action is looked up by the name closeAssumptions and
 * disposes the window. It sets no modality, so the JDialog(Frame) constructor leaves it non-modal.
 */
package daltezo;

import org.jdesktop.application.Action;

/**
 * The model that StartExperimentTask computes.
 */
public class DalteZoAssumptions extends javax.swing.JDialog {

    public DalteZoAssumptions(java.awt.Frame parent) {
        super(parent);
        initComponents();
        // closeButton is only assigned in initComponents, so this call must come after it.
        getRootPane().setDefaultButton(closeButton);
    }

    /**
     * The method name is the action key fetched at the button's setAction call; the two must
     * match.
     */
    @Action public void closeAssumptions() {
        dispose();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jScrollPane1 = new javax.swing.JScrollPane();
        assumptionsTextArea = new javax.swing.JTextArea();
        closeButton = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        org.jdesktop.application.ResourceMap resourceMap = org.jdesktop.application.Application.getInstance(daltezo.DalteZoApp.class).getContext().getResourceMap(DalteZoAssumptions.class);
        setTitle(resourceMap.getString("title")); // NOI18N
        setName("assumptions"); // NOI18N

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        // 50 columns by 20 rows set the text area's preferred size, and so the viewport size that
        // pack uses; longer text scrolls vertically.
        assumptionsTextArea.setColumns(50);
        assumptionsTextArea.setEditable(false);
        // With wrapping at word boundaries, set below, lines never outgrow the width, so only
        // vertical scrolling is needed.
        assumptionsTextArea.setLineWrap(true);
        assumptionsTextArea.setRows(20);
        assumptionsTextArea.setText(resourceMap.getString("assumptionsTextArea.text")); // NOI18N
        assumptionsTextArea.setWrapStyleWord(true);
        assumptionsTextArea.setName("assumptionsTextArea"); // NOI18N
        jScrollPane1.setViewportView(assumptionsTextArea);

        javax.swing.ActionMap actionMap = org.jdesktop.application.Application.getInstance(daltezo.DalteZoApp.class).getContext().getActionMap(DalteZoAssumptions.class, this);
        closeButton.setAction(actionMap.get("closeAssumptions")); // NOI18N
        closeButton.setName("closeButton"); // NOI18N

        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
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
    private javax.swing.JTextArea assumptionsTextArea;
    private javax.swing.JScrollPane jScrollPane1;
    // End of variables declaration//GEN-END:variables
}
