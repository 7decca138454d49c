package unnamed;

import java.util.Vector;

// A menu item by its id (Strings.itemNames), with its sub-items.
public final class Menu {
	public final Menu parent;
	public final int id;
	public int selectedIndex = 0;
	private Vector items = new Vector();

	public Menu(Menu parent, int id) {
		this.parent = parent;
		this.id = id;
	}

	/**
	 * the old items are replaced and the first new one is selected
	 */
	public final void setItems(int[] ids) {
		items.removeAllElements();
		for (int i = 0; i < ids.length; i++) {
			items.addElement(new Menu(this, ids[i]));
		}
		selectedIndex = 0;
	}

	public final Menu item(int i) {
		return (Menu) items.elementAt(i);
	}

	public final int size() {
		return items.size();
	}

	/**
	 * i must be below size(); getSelected() reads the item there
	 */
	public final void setSelected(int i) {
		selectedIndex = i;
	}

	/**
	 * a menu without items throws here
	 */
	public final Menu getSelected() {
		return item(selectedIndex);
	}

	// wrap: past the last item comes the first again
	public final void selectNext(boolean wrap) {
		if (selectedIndex < size() - 1) {
			selectedIndex++;
		} else if (wrap) {
			selectedIndex = 0;
		}
	}

	public final void selectPrevious(boolean wrap) {
		if (selectedIndex > 0) {
			selectedIndex--;
		} else if (wrap) {
			selectedIndex = size() - 1;
		}
	}

	// a sub-menu, left with the right soft key
	public final boolean isSubMenu() {
		return parent != null;
	}

	// items to choose with the left soft key
	public final boolean hasItems() {
		return size() > 0;
	}

	/**
	 * the sub-items first, down the whole tree
	 */
	public final void release() {
		for (int i = 0; i < size(); i++) {
			item(i).release();
		}
		items.removeAllElements();
	}
}
