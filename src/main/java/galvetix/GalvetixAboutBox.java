/*
 * A modal dialog owned by the given frame: four resource strings sit in a one-column grid above a
 * Close button. The button is also the root pane's default button, so pressing Enter closes the
 * dialog too.
 */
package galvetix;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jdesktop.application.Application;
import org.jdesktop.application.ResourceMap;

/**
 * The about box: the application's name, version, vendor and description from its resources.
 */
public class GalvetixAboutBox extends JDialog {

    private static final long serialVersionUID = 1L;

    public GalvetixAboutBox(JFrame parent) {
        super(parent, true);
        // The strings come from the resource map of the running GalvetixApp instance, so each
        // label shows whatever that application's resources hold for its key.
        ResourceMap resourceMap = Application.getInstance(GalvetixApp.class).getContext().getResourceMap();
        setTitle("About " + resourceMap.getString("Application.title"));
        setName("aboutBox");

        // There are four rows, one per label, with six pixels between rows, and the empty border
        // leaves a twelve-pixel margin on every side.
        JPanel infoPanel = new JPanel(new GridLayout(4, 1, 0, 6));
        infoPanel.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
        infoPanel.add(new JLabel(resourceMap.getString("Application.title")));
        infoPanel.add(new JLabel("Version: " + resourceMap.getString("Application.version")));
        infoPanel.add(new JLabel("Vendor: " + resourceMap.getString("Application.vendor")));
        infoPanel.add(new JLabel(resourceMap.getString("Application.description")));

        JButton closeButton = new JButton("Close");
        closeButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The dialog is modal because of the true passed to super, so the setVisible(true)
                // call that showed it blocks until this dispose closes it.
                dispose();
            }
        });
        JPanel buttonPanel = new JPanel();
        buttonPanel.add(closeButton);

        add(infoPanel, BorderLayout.CENTER);
        add(buttonPanel, BorderLayout.SOUTH);
        getRootPane().setDefaultButton(closeButton);
        // pack sizes the dialog to its labels and button, so every add above must come before it.
        pack();
    }
}
