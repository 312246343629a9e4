/*
 * Builds a BorderLayout form with a 2x2 grid of labels and fields in the north and two equal-width
 * buttons in the south. Callers read the fields through getXStr and getYStr and attach their own
 * listeners to the buttons from the getters, since the panel handles no events itself.
 */
package galvetix;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Form with x and y text fields above a row of two buttons captioned okText and cancelText.
 */
class mainPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private JLabel labelx = new JLabel("x:");
	private JLabel labely = new JLabel("y:");
	/**
	 * Package-private, so other code in the package can reach these fields directly.
	 */
	JTextField xField = new JTextField();
	JTextField yField = new JTextField();

	private JButton OkButton;
	private JButton cancelButton;

	public mainPanel(String xText, String yText, String okText, String cancelText) {
		setLayout(new BorderLayout());

		JPanel upTextPanel = new JPanel(new GridLayout(2, 2));

		upTextPanel.add(labelx);
		upTextPanel.add(xField);
		upTextPanel.add(labely);
		upTextPanel.add(yField);

		JPanel bottomButtonPanel = new JPanel(new GridLayout(1, 2));

		OkButton = new JButton(okText);
		cancelButton = new JButton(cancelText);

		bottomButtonPanel.add(OkButton);
		bottomButtonPanel.add(cancelButton);

		add(upTextPanel, BorderLayout.NORTH);
		add(bottomButtonPanel, BorderLayout.SOUTH);
	}

	public String getXStr() {
		return xField.getText();
	}

	public String getYStr() {
		return yField.getText();
	}

	public JButton getOKButton() {
		return OkButton;
	}

	public JButton getCancelButton() {
		return cancelButton;
	}

}
