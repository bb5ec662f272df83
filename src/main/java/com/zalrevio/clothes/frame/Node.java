/*
 * One node of the price category tree, holding its children, an optional parent link, and the
 * expanded and checked flags that priceAdapter reads and flips. Depth and visibility are not
 * stored; they are computed by walking the parent chain each time.
 */
package com.zalrevio.clothes.frame;

import java.util.ArrayList;
import java.util.List;

/**
 * 价格分类树的节点
 */
public class Node {
	private String text;	//节点名称
	private String value;	//节点ID
	private int icon = -1;
	private Node parent;
	private List<Node> children = new ArrayList<Node>();
	private boolean expanded = false;
	private boolean checked = false;

	public Node(String text, String value) {
		this.text = text;
		this.value = value;
	}

	public String getText() {
		return text;
	}

	public int getIcon() {
		return icon;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}

	public Node getParent() {
		return parent;
	}

	public void setParent(Node parent) {
		this.parent = parent;
	}

	/**
	 * Only appends to children; getLevel and isParentCollapsed follow the separate parent link set
	 * through setParent.
	 */
	public void add(Node node) {
		children.add(node);
	}

	public List<Node> getChildren() {
		return children;
	}

	public boolean isLeaf() {
		return children.size() == 0;
	}

	/** 根节点为0级 */
	public int getLevel() {
		// A child of the root gives 0 + 1 = 1, and its child 2.
		return parent == null ? 0 : parent.getLevel() + 1;
	}

	public boolean isExpanded() {
		return expanded;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	/** 是否有上级节点处于收起状态(即本节点不显示) */
	public boolean isParentCollapsed() {
		// With the root expanded, A collapsed and A's child B expanded, B's children are hidden
		// because the walk reaches A.
		for (Node p = parent; p != null; p = p.getParent()) {
			if (!p.isExpanded()) {
				return true;
			}
		}
		return false;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
