package galvetix;

import galvetix.command.Command;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Observable;

/**
 * The drawn figure: the elements of the last successful Execute, keyed, with the commands that
 * made them. The drawing panel observes it.
 */
public class SketchModel extends Observable implements Iterable<Element> {

	private GalvetixView m_view;
	private ArrayList<Element> m_elements = new ArrayList<Element>();
	private HashMap<String, Element> m_keyMap = new HashMap<String, Element>();
	private ArrayList<Command> m_commandList = new ArrayList<Command>();

	public SketchModel(GalvetixView view) {
		m_view = view;
	}

	@Override
	public Iterator<Element> iterator() {
		return m_elements.iterator();
	}

	public HashMap<String, Element> getKeyMap() {
		return m_keyMap;
	}

	public ArrayList<Command> getCommandList() {
		return m_commandList;
	}

	/**
	 * Replaces the figure with the elements of FormElement.s_KeyList, created in command order.
	 */
	public void setElements(ArrayList<Command> commands) {
		m_elements.clear();
		m_keyMap.clear();
		for (FormElement form : FormElement.s_KeyList) {
			Element element = form.createElement();
			element.setMoveStat(m_view.getMoveState());
			m_elements.add(element);
			m_keyMap.put(form.keyName, element);
		}
		m_commandList = commands;
		setChanged();
		notifyObservers();
	}

	/**
	 * Takes the new position of a dragged element into its variables and moves the figure.
	 */
	public void modifyElement(Element element) {
		for (FormElement form : FormElement.s_KeyList) {
			if (form.getElement() == element) {
				form.updateData();
			}
		}
		updateFigure();
	}

	public void setDPointPosition(String key, double x, double y) {
		for (FormElement form : FormElement.s_KeyList) {
			if (form instanceof FormElement.FormPoint && form.keyName.equals(key)) {
				((FormElement.FormPoint) form).setPoint(new Point2D.Double(x, y));
			}
		}
		updateFigure();
	}

	private void updateFigure() {
		CommandParser.applyResult();
		FormElement.resetElement();
		m_view.updateVarlist();
		setChanged();
		notifyObservers();
	}
}
