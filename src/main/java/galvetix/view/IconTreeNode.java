package galvetix.view;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Tree node of the element tree shown before the first Execute.
 */
public class IconTreeNode extends DefaultMutableTreeNode {

    private static final long serialVersionUID = 1L;

    public IconTreeNode(String label) {
        super(label);
    }
}
