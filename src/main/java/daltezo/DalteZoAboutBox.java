/*
 * Builds a modal, fixed-size dialog showing the program's title, description, version and vendor,
 * with every text read from the resource map that the running DalteZoApp context keeps for this
 * class. The constructor runs initComponents, which creates the components, then makes the close
 * button the default so Enter closes the dialog. The button has no listener of its own: it takes
 * the action named closeAboutBox from the framework's action map for this instance, which calls
 * the @Action method and disposes the window.
 */
package daltezo;

import org.jdesktop.application.Action;

/**
 * The program's title, version, vendor and description.
 */
public class DalteZoAboutBox extends javax.swing.JDialog {

    public DalteZoAboutBox(java.awt.Frame parent) {
        super(parent);
        initComponents();
        // closeButton is only assigned inside initComponents, so this call must come after it or
        // it would receive null.
        getRootPane().setDefaultButton(closeButton);
    }

    /**
     * The method name is the key looked up at the close button's setAction call, so renaming it
     * alone leaves the button without an action.
     */
    @Action public void closeAboutBox() {
        dispose();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        closeButton = new javax.swing.JButton();
        javax.swing.JLabel appTitleLabel = new javax.swing.JLabel();
        javax.swing.JLabel versionLabel = new javax.swing.JLabel();
        javax.swing.JLabel appVersionLabel = new javax.swing.JLabel();
        javax.swing.JLabel vendorLabel = new javax.swing.JLabel();
        javax.swing.JLabel appVendorLabel = new javax.swing.JLabel();
        javax.swing.JLabel appDescLabel = new javax.swing.JLabel();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        // Every text below comes from this map under keys such as title and appTitleLabel.text, so
        // wording changes belong in the class's resources, not here.
        org.jdesktop.application.ResourceMap resourceMap = org.jdesktop.application.Application.getInstance(daltezo.DalteZoApp.class).getContext().getResourceMap(DalteZoAboutBox.class);
        setTitle(resourceMap.getString("title")); // NOI18N
        setModal(true);
        setName("aboutBox"); // NOI18N
        setResizable(false);

        // The map is bound to this instance, so @Action methods run on this dialog rather than on
        // another one of the same class.
        javax.swing.ActionMap actionMap = org.jdesktop.application.Application.getInstance(daltezo.DalteZoApp.class).getContext().getActionMap(DalteZoAboutBox.class, this);
        closeButton.setAction(actionMap.get("closeAboutBox")); // NOI18N
        closeButton.setName("closeButton"); // NOI18N

        // OR-ing BOLD into the current style keeps any existing style bits, and the size grows by
        // 4 points, e.g. a 12-point label becomes 16-point bold.
        appTitleLabel.setFont(appTitleLabel.getFont().deriveFont(appTitleLabel.getFont().getStyle() | java.awt.Font.BOLD, appTitleLabel.getFont().getSize()+4));
        appTitleLabel.setText(resourceMap.getString("appTitleLabel.text")); // NOI18N
        appTitleLabel.setName("appTitleLabel"); // NOI18N

        versionLabel.setFont(versionLabel.getFont().deriveFont(versionLabel.getFont().getStyle() | java.awt.Font.BOLD));
        versionLabel.setText(resourceMap.getString("versionLabel.text")); // NOI18N
        versionLabel.setName("versionLabel"); // NOI18N

        appVersionLabel.setText(resourceMap.getString("appVersionLabel.text")); // NOI18N
        appVersionLabel.setName("appVersionLabel"); // NOI18N

        vendorLabel.setFont(vendorLabel.getFont().deriveFont(vendorLabel.getFont().getStyle() | java.awt.Font.BOLD));
        vendorLabel.setText(resourceMap.getString("vendorLabel.text")); // NOI18N
        vendorLabel.setName("vendorLabel"); // NOI18N

        appVendorLabel.setText(resourceMap.getString("appVendorLabel.text")); // NOI18N
        appVendorLabel.setName("appVendorLabel"); // NOI18N

        appDescLabel.setText(resourceMap.getString("appDescLabel.text")); // NOI18N
        appDescLabel.setName("appDescLabel"); // NOI18N

        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Horizontally all rows share one left-aligned column; only the close button, added
        // without an alignment, takes the group's TRAILING alignment and sits at the right.
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                    .add(org.jdesktop.layout.GroupLayout.LEADING, appTitleLabel)
                    .add(org.jdesktop.layout.GroupLayout.LEADING, layout.createSequentialGroup()
                        .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(versionLabel)
                            .add(vendorLabel))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(appVersionLabel)
                            .add(appVendorLabel)))
                    .add(org.jdesktop.layout.GroupLayout.LEADING, appDescLabel)
                    .add(closeButton))
                .addContainerGap())
        );
        // Vertically the order is title, description, version row, vendor row, button; BASELINE
        // groups line up each caption with its value, and UNRELATED gaps are wider than RELATED
        // ones.
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(appTitleLabel)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(appDescLabel)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(versionLabel)
                    .add(appVersionLabel))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(vendorLabel)
                    .add(appVendorLabel))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(closeButton)
                .addContainerGap())
        );

        // Packing sets the size from the preferred sizes the layout computes, and since the dialog
        // is not resizable that size stays fixed.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton closeButton;
    // End of variables declaration//GEN-END:variables
}
