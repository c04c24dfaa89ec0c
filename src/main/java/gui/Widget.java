package gui;

import core.RM;
import core.Rect;
import core.graphics.ITBGraphics;

import java.util.Vector;

import localization.Text;

import menu.Menu;

/**
 * A node of a menu's widget tree. Its properties come from a row of the widget types table (254,
 * columns as IWidgetTypes), a tree from the widgets table (255: TYPE, PARENT, TEXT, IMAGE,
 * SIZE_FLAGS per record; a child lists its parent's record, -1 and -1 values keep the type's).
 * Layout 4 stacks the children top down, any other layout puts them in a row. Sizes are
 * measured from text, image, children and spacing (padding on each side), or fixed (0 = from
 * the content). The space a row or column has left goes to the children that expand along it;
 * across it a child expands to the full size or sits as its anchor says. A scrollable widget (a
 * column) asks for no height for its children, keeps them in its bounds and shows them from its
 * scroll offset.
 */
public class Widget implements IWidgetTypes {
	private static final int HCENTER = 1;
	private static final int VCENTER = 2;
	private static final int LEFT = 4;
	private static final int RIGHT = 8;
	private static final int TOP = 16;
	private static final int BOTTOM = 32;
	private static final int LAYOUT_VERTICAL = 4;
	private static final int IMAGE_TEXT_GAP = 4;

	private static int sUniqueIDs;

	private Vector mChildren = new Vector();
	private Widget mParent;
	private int mUniqueID = ++sUniqueIDs;
	private int mWidgetID = -1;
	private int mWidgetType = -1;
	private int mMenuItemID = -1;

	private int mKind = TYPE_CONTAINER;
	private int mFont;
	private int mText = -1;
	private int mImage = -1;
	private int mLayout;
	private int mAnchor;
	private int mAlign;
	private boolean mSelectable;
	private boolean mEnabled = true;
	private boolean mVisible = true;
	private int mActivate = -1;
	private int mDeactivate = -1;
	private int mClick = -1;
	private boolean mScrollable;
	private int mScroll;
	private int mSpacingX;
	private int mSpacingY;
	private int mListItem;
	private int mFixedWidth;
	private int mFixedHeight;
	private int mColor;
	private boolean mFill;
	private int mSizeFlags;

	private int mPrefWidth;
	private int mPrefHeight;
	private Rect mBounds = new Rect();

	public static void globalStaticReset() {
		sUniqueIDs = 0;
	}

	public void initFromType(int typesRes, int type) {
		mWidgetType = type;
		mKind = RM.getValue(typesRes, type, TYPE);
		mFont = RM.getValue(typesRes, type, FONT);
		mText = RM.getValue(typesRes, type, TEXT);
		mImage = RM.getValue(typesRes, type, IMAGE);
		mLayout = RM.getValue(typesRes, type, LAYOUT);
		mAnchor = RM.getValue(typesRes, type, ANCHOR);
		mAlign = RM.getValue(typesRes, type, ALIGN);
		mSelectable = RM.getValue(typesRes, type, SELECTABLE) != 0;
		mEnabled = RM.getValue(typesRes, type, ENABLED) != 0;
		mVisible = RM.getValue(typesRes, type, VISIBLE) != 0;
		mActivate = RM.getValue(typesRes, type, ACTIVATE);
		mDeactivate = RM.getValue(typesRes, type, DEACTIVATE);
		mClick = RM.getValue(typesRes, type, CLICK);
		mScrollable = RM.getValue(typesRes, type, SCROLLABLE) != SCROLLABLE_TYPE_NONE;
		mSpacingX = RM.getValue(typesRes, type, SPACING_X);
		mSpacingY = RM.getValue(typesRes, type, SPACING_Y);
		mListItem = RM.getValue(typesRes, type, IS_LIST_ITEM);
		mFixedWidth = RM.getValue(typesRes, type, FIXED_WIDTH);
		mFixedHeight = RM.getValue(typesRes, type, FIXED_HEIGHT);
		mColor = RM.getValue(typesRes, type, COLOR);
		mFill = RM.getValue(typesRes, type, FILL) != 0;
		mSizeFlags = RM.getValue(typesRes, type, SIZE_FLAGS);
	}

	public void initWidget(int typesRes, int widgetsRes, int widgetId) {
		initFromType(typesRes, RM.getValue(widgetsRes, widgetId, 0));
		mWidgetID = widgetId;

		if (RM.getValue(widgetsRes, widgetId, 2) >= 0) {
			mText = RM.getValue(widgetsRes, widgetId, 2);
		}

		if (RM.getValue(widgetsRes, widgetId, 3) >= 0) {
			mImage = RM.getValue(widgetsRes, widgetId, 3);
		}

		if (RM.getValue(widgetsRes, widgetId, 4) >= 0) {
			mSizeFlags = RM.getValue(widgetsRes, widgetId, 4);
		}

		int count = RM.getHeight(widgetsRes);

		for (int i = 0; i < count; i++) {
			if (RM.getValue(widgetsRes, i, 1) == widgetId) {
				Widget child = new Widget();
				child.initWidget(typesRes, widgetsRes, i);
				addChild(child);
			}
		}
	}

	public void addChild(Widget child) {
		addChild(mChildren.size(), child);
	}

	public void addChild(int index, Widget child) {
		mChildren.insertElementAt(child, index);
		child.mParent = this;
	}

	public void removeChild(Widget child) {
		mChildren.removeElement(child);
		child.mParent = null;
	}

	public Widget getChild(int index) {
		return (Widget) mChildren.elementAt(index);
	}

	public int getNumChildren() {
		return mChildren.size();
	}

	public int getChildIndex() {
		return mParent != null ? mParent.mChildren.indexOf(this) : 0;
	}

	public int getParentUniqueID() {
		return mParent != null ? mParent.mUniqueID : -1;
	}

	/** The widget itself or the first widget below it (depth first) of that widget type. */
	public Widget findByWidgetType(int type) {
		if (mWidgetType == type) {
			return this;
		}

		for (int i = 0; i < mChildren.size(); i++) {
			Widget found = getChild(i).findByWidgetType(type);

			if (found != null) {
				return found;
			}
		}

		return null;
	}

	/**
	 * The first widget of that type among the children, then among their children and so on;
	 * depth counts the levels searched below the children (-1: all).
	 */
	public Widget findFirst(int type, int depth) {
		for (int i = 0; i < mChildren.size(); i++) {
			if (getChild(i).mWidgetType == type) {
				return getChild(i);
			}
		}

		if (depth != 0) {
			for (int i = 0; i < mChildren.size(); i++) {
				Widget found = getChild(i).findFirst(type, depth - 1);

				if (found != null) {
					return found;
				}
			}
		}

		return null;
	}

	/** Puts the widgets of that type (this one included) into out from start; returns the next free index. */
	public int findWidgetsByWidgetType(int type, Widget[] out, int start) {
		if (mWidgetType == type && start < out.length) {
			out[start++] = this;
		}

		for (int i = 0; i < mChildren.size(); i++) {
			start = getChild(i).findWidgetsByWidgetType(type, out, start);
		}

		return start;
	}

	public Widget findByID(int widgetId) {
		return find(widgetId, 0);
	}

	/** The first widget whose base kind (IWidgetTypes.TYPE_*) is that. */
	public Widget findByType(int kind) {
		return find(kind, 1);
	}

	public Widget findByMenuItemID(int id) {
		return find(id, 2);
	}

	public Widget find(int uniqueId) {
		return find(uniqueId, 3);
	}

	private Widget find(int value, int what) {
		int own = what == 0 ? mWidgetID : what == 1 ? mKind : what == 2 ? mMenuItemID : mUniqueID;

		if (own == value) {
			return this;
		}

		for (int i = 0; i < mChildren.size(); i++) {
			Widget found = getChild(i).find(value, what);

			if (found != null) {
				return found;
			}
		}

		return null;
	}

	public int getWidgetID() {
		return mWidgetID;
	}

	public int getWidgetType() {
		return mWidgetType;
	}

	public int getMenuItemID() {
		return mMenuItemID;
	}

	public void setMenuItemID(int id) {
		mMenuItemID = id;
	}

	public void setText(int textId) {
		mText = textId;
	}

	public int getText() {
		return mText;
	}

	/** Sets the text of this widget and of every widget below it that shows a text. */
	public void setTextRecursive(int textId) {
		if (mKind == TYPE_TEXT || mKind == TYPE_SCROLL_TEXT || mKind == TYPE_IMAGE_TEXT) {
			mText = textId;
		}

		for (int i = 0; i < mChildren.size(); i++) {
			getChild(i).setTextRecursive(textId);
		}
	}

	/** An image resource id or a sprite frame handle (RM.encodeSprite). */
	public void setImage(int image) {
		mImage = image;
	}

	public void setFont(int font) {
		mFont = font;
	}

	public int getFont() {
		return mFont;
	}

	public void setLayout(int layout) {
		mLayout = layout;
	}

	public void setAnchor(int anchor) {
		mAnchor = anchor;
	}

	public void setAlignment(int align) {
		mAlign = align;
	}

	public void setSpacing(int x, int y) {
		mSpacingX = x;
		mSpacingY = y;
	}

	public void setFixedSize(int width, int height) {
		mFixedWidth = width;
		mFixedHeight = height;
	}

	public void setSizeFlags(int flags) {
		mSizeFlags = flags;
	}

	public void setColor(int argb) {
		mColor = argb;
	}

	public void setFill(boolean fill) {
		mFill = fill;
	}

	public void setListItem(int mode) {
		mListItem = mode;
	}

	public void setSelectable(boolean selectable) {
		mSelectable = selectable;
	}

	public boolean isSelectable() {
		return mSelectable;
	}

	public void setEnabled(boolean enabled) {
		mEnabled = enabled;
	}

	public boolean isEnabled() {
		return mEnabled;
	}

	public void setVisible(boolean visible) {
		mVisible = visible;
	}

	public boolean isVisible() {
		return mVisible;
	}

	public void setActivateAction(int action) {
		mActivate = action;
	}

	public int getActivateAction() {
		return mActivate;
	}

	public void setDeactivateAction(int action) {
		mDeactivate = action;
	}

	public int getDeactivateAction() {
		return mDeactivate;
	}

	public void setClickAction(int action) {
		mClick = action;
	}

	public int getClickAction() {
		return mClick;
	}

	public Rect getBounds() {
		return mBounds;
	}

	/** Gives every child the height of the highest one. */
	public void ensureEvenChildHeight() {
		int height = 0;

		for (int i = 0; i < mChildren.size(); i++) {
			height = Math.max(height, getChild(i).mBounds.getHeight());
		}

		for (int i = 0; i < mChildren.size(); i++) {
			getChild(i).mFixedHeight = height;
		}
	}

	/** Lays this widget and its subtree out in bounds. */
	public void validate(Rect bounds, Menu owner) {
		int x = bounds.left, y = bounds.top, width = bounds.getWidth(), height = bounds.getHeight();

		measure(width);
		layout(x, y, width, height);
	}

	private void measure(int maxWidth) {
		int inner = (mFixedWidth > 0 ? mFixedWidth : maxWidth) - 2 * mSpacingX;
		int width = 0, height = 0;

		if (showsImage()) {
			width = imageWidth() + (showsText() ? IMAGE_TEXT_GAP : 0);
			height = imageHeight();
		}

		if (showsText()) {
			Vector lines = new Vector();
			width += wrap(Text.t(mText), mFont, inner - width, lines);
			height = Math.max(height, lines.size() * Text.getFontHeight(mFont));
		}

		int childrenWidth = 0, childrenHeight = 0;
		boolean row = mLayout != LAYOUT_VERTICAL;

		for (int i = 0; i < mChildren.size(); i++) {
			Widget child = getChild(i);

			if (child.mVisible) {
				child.measure(row ? inner - childrenWidth : inner);

				childrenWidth = row ? childrenWidth + child.mPrefWidth : Math.max(childrenWidth, child.mPrefWidth);
				childrenHeight = row ? Math.max(childrenHeight, child.mPrefHeight) : childrenHeight + child.mPrefHeight;
			}
		}

		if (mScrollable) {
			childrenHeight = 0;
		}

		mPrefWidth = mFixedWidth > 0 ? mFixedWidth : Math.max(width, childrenWidth) + 2 * mSpacingX;
		mPrefHeight = mFixedHeight > 0 ? mFixedHeight : Math.max(height, childrenHeight) + 2 * mSpacingY;
	}

	private void layout(int x, int y, int width, int height) {
		mBounds.set(x, y, width, height);

		boolean row = mLayout != LAYOUT_VERTICAL;
		int innerX = x + mSpacingX, innerY = y + mSpacingY;
		int innerWidth = width - 2 * mSpacingX, innerHeight = height - 2 * mSpacingY;
		int used = 0, expanding = 0;

		for (int i = 0; i < mChildren.size(); i++) {
			Widget child = getChild(i);

			if (child.mVisible) {
				used += row ? child.mPrefWidth : child.mPrefHeight;

				if (child.expands(row)) {
					expanding++;
				}
			}
		}

		int left = (row ? innerWidth : innerHeight) - used;
		int pos = row ? innerX : innerY;

		if (mScrollable) {
			mScroll = Math.max(0, Math.min(mScroll, -left));
			pos -= mScroll;
		}

		if (left > 0 && expanding == 0) {
			pos += align(mAlign, row ? HCENTER : VCENTER, row ? RIGHT : BOTTOM, left);
		}

		for (int i = 0; i < mChildren.size(); i++) {
			Widget child = getChild(i);

			if (!child.mVisible) {
				continue;
			}

			int size = row ? child.mPrefWidth : child.mPrefHeight;

			if (left > 0 && child.expands(row)) {
				int share = left / expanding--;

				size += share;
				left -= share;
			}

			int across = row ? innerHeight : innerWidth;
			int childAcross = row ? child.mPrefHeight : child.mPrefWidth;

			if (child.expands(!row) || childAcross > across) {
				childAcross = across;
			}

			int offset = align(child.mAnchor, row ? VCENTER : HCENTER, row ? BOTTOM : RIGHT, across - childAcross);

			if (row) {
				child.layout(pos, innerY + offset, size, childAcross);
			} else {
				child.layout(innerX + offset, pos, childAcross, size);
			}

			pos += size;
		}
	}

	private boolean expands(boolean horizontally) {
		return (mSizeFlags & (horizontally ? SIZE_FLAG_EXPAND_LEFT | SIZE_FLAG_EXPAND_RIGHT : SIZE_FLAG_EXPAND_TOP | SIZE_FLAG_EXPAND_BOTTOM)) != 0;
	}

	private static int align(int anchor, int center, int end, int space) {
		return (anchor & center) != 0 ? space / 2 : (anchor & end) != 0 ? space : 0;
	}

	private boolean showsText() {
		return mText >= 0 && (mKind == TYPE_TEXT || mKind == TYPE_SCROLL_TEXT || mKind == TYPE_IMAGE_TEXT);
	}

	private boolean showsImage() {
		return mImage >= 0 && (mKind == TYPE_IMAGE || mKind == TYPE_IMAGE_TEXT);
	}

	private int imageWidth() {
		return mImage >= 10000 ? RM.getSpriteWidth((mImage - 10000) / 100) : RM.getWidth(mImage);
	}

	private int imageHeight() {
		return mImage >= 10000 ? RM.getSpriteHeight((mImage - 10000) / 100) : RM.getHeight(mImage);
	}

	/** Breaks text into lines of at most width (a longer word gets a line of its own); returns the widest. */
	private static int wrap(String text, int font, int width, Vector lines) {
		int widest = 0, start = 0, length = text.length();

		while (start <= length) {
			int end = text.indexOf('\n', start);

			if (end < 0) {
				end = length;
			}

			int cut = end;

			while (Text.getStringWidth(text.substring(start, cut), font) > width) {
				int space = text.lastIndexOf(' ', cut - 1);

				if (space <= start) {
					break;
				}

				cut = space;
			}

			String line = text.substring(start, cut);

			lines.addElement(line);
			widest = Math.max(widest, Text.getStringWidth(line, font));
			start = cut == end ? end + 1 : cut + 1;
		}

		return widest;
	}

	public void draw(ITBGraphics g) {
		if (!mVisible) {
			return;
		}

		Rect b = mBounds;

		if (mListItem == LIST_ITEM_FILL) {
			g.setColor((getChildIndex() & 1) == 0 ? GuiFeatures.MENU_LIST_ITEM_COLOR_0 : GuiFeatures.MENU_LIST_ITEM_COLOR_1);
			g.fillRect(b.left, b.top, b.getWidth(), b.getHeight());
		}

		if (mFill) {
			g.setColor(mColor);
			g.fillRect(b.left, b.top, b.getWidth(), b.getHeight());
		}

		if (mListItem == LIST_ITEM_LINES) {
			g.setColor(GuiFeatures.MENU_LIST_ITEM_COLOR_0 | 0xFF000000);
			g.drawLine(b.left, b.bottom - 1, b.right - 1, b.bottom - 1);
		}

		int x = b.left + mSpacingX, y = b.top + mSpacingY;
		int width = b.getWidth() - 2 * mSpacingX, height = b.getHeight() - 2 * mSpacingY;

		Vector lines = new Vector();
		int imageWidth = showsImage() ? imageWidth() : 0, textWidth = 0;

		if (showsText()) {
			textWidth = wrap(Text.t(mText), mFont, width - (showsImage() ? imageWidth + IMAGE_TEXT_GAP : 0), lines);
		}

		if (showsImage()) {
			int h = imageHeight();

			if (showsText()) {
				// icon and text as one block
				x += align(mAlign, HCENTER, RIGHT, width - imageWidth - IMAGE_TEXT_GAP - textWidth);
				g.drawImageAligned(mImage, x, y + (height - h) / 2, TOP | LEFT);
				x += imageWidth + IMAGE_TEXT_GAP;
				width = textWidth;
			} else {
				g.drawImageAligned(mImage, x + align(mAlign, HCENTER, RIGHT, width - imageWidth), y + align(mAlign, VCENTER, BOTTOM, height - h), TOP | LEFT);
			}
		}

		int fontHeight = Text.getFontHeight(mFont);
		int ly = y + align(mAlign, VCENTER, BOTTOM, height - lines.size() * fontHeight);

		for (int i = 0; i < lines.size(); i++, ly += fontHeight) {
			String line = (String) lines.elementAt(i);

			Text.drawString(g, line, mFont, x + align(mAlign, HCENTER, RIGHT, width - Text.getStringWidth(line, mFont)), ly, TOP | LEFT);
		}

		if (mScrollable) {
			g.pushClip();

			if (g.clipRect(b.left, b.top, b.getWidth(), b.getHeight())) {
				drawChildren(g);
			}

			g.popClip();
		} else {
			drawChildren(g);
		}
	}

	private void drawChildren(ITBGraphics g) {
		for (int i = 0; i < mChildren.size(); i++) {
			getChild(i).draw(g);
		}
	}

	/**
	 * The last drawn selectable widget at (x, y), its bounds scaled about their centre by
	 * inflate (1024 = 1.0); outside a scrolling widget nothing below it is found.
	 */
	public Widget pick(int x, int y, int inflate) {
		if (!mVisible || (mScrollable && !mBounds.contains(x, y))) {
			return null;
		}

		for (int i = mChildren.size() - 1; i >= 0; i--) {
			Widget found = getChild(i).pick(x, y, inflate);

			if (found != null) {
				return found;
			}
		}

		if (mSelectable) {
			Rect r = new Rect();

			r.set(mBounds);
			r.scaleCentered(inflate, inflate);

			if (r.contains(x, y)) {
				return this;
			}
		}

		return null;
	}

	/** The first scrolling widget: this one or one below. */
	public Widget findScrollable() {
		if (mScrollable) {
			return this;
		}

		for (int i = 0; i < mChildren.size(); i++) {
			Widget found = getChild(i).findScrollable();

			if (found != null) {
				return found;
			}
		}

		return null;
	}

	/** Moves the scroll offset by dy (it is kept in range at the next layout). */
	public void scroll(int dy) {
		mScroll = Math.max(0, mScroll + dy);
	}

	/** Scrolls the scrolling widget above this one so that this one is in view. */
	public void scrollIntoView() {
		for (Widget p = mParent; p != null; p = p.mParent) {
			if (p.mScrollable) {
				int top = p.mBounds.top + p.mSpacingY, bottom = p.mBounds.bottom - p.mSpacingY;

				if (mBounds.top < top) {
					p.scroll(mBounds.top - top);
				} else if (mBounds.bottom > bottom) {
					p.scroll(Math.min(mBounds.bottom - bottom, mBounds.top - top));
				}

				return;
			}
		}
	}

	/** Adds the visible selectable widgets of the subtree to list, in drawing order. */
	public void collectSelectable(Vector list) {
		if (mVisible) {
			if (mSelectable) {
				list.addElement(this);
			}

			for (int i = 0; i < mChildren.size(); i++) {
				getChild(i).collectSelectable(list);
			}
		}
	}
}
