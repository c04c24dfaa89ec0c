/*
 * Menu is the canvas base that turns table data into menus, persists the options, picks the
 * language and routes key, softkey and touch input to menu actions. initialize reads the options
 * record, lets the locale chooser settle the language, loads its strings and lays out the option
 * texts, so the options store and visual options ids must be set before it runs. pushMenu, popMenu
 * and changeMenu keep a caller and a last selection per menu, run each menu's leave and enter
 * actions and rebuild the widget tree in buildMenu. Input ends in focus, click or softkey, which
 * all run executeAction. Each tick advances the transition and re-evaluates item and softkey
 * visibility.
 */
package menu;

import core.GCanvas;
import core.RM;
import core.Rect;
import core.graphics.ITBGraphics;

import gui.GuiFeatures;
import gui.Widget;

import java.util.Vector;

import localization.ILocale;
import localization.Strings;
import localization.Text;

import sound.ITBSound;

/**
 * Data-driven menus. The menu definition (a list of table ids: [0] menus, [1] menu items,
 * [2] softkeys, [3] widget types, [4] widgets, [5] menu keys) describes every menu: a menus row
 * (WIDGET, OK, BACK, ENTER, EXIT, CREATE, FLAGS) names the root widget, the two softkeys and the
 * actions run on entering and leaving; the items rows (WIDGET, IMAGE, TEXT, ACTIVATE, DEACTIVATE,
 * CLICK, ENABLED, VISIBLE, PARENT) whose PARENT is the menu are built into it, in table order,
 * their position among the menu's rows being their menu item id.
 * A menu is shown over the one that called it: pushMenu notes the caller, popMenu goes back to it.
 * Actions are action + 100 * param, conditions condition + 100 * param, or with two parameters
 * condition + 100 * param0 + 10000 * param1 (param0 below 100); -1 is none.
 * Base actions: 1 push menu (param menu), 3 toggle visual option (param row), 9 loading step,
 * 10 go on after the storage warning, 11 exit, 15 sound on (param 1) or off (0), 16 language
 * (param index), 19 back, 23 lay the menu out again. Base conditions: 5 loading finished,
 * 6 language still to choose, 7 cheat active (param cheat).
 * The options store holds option i in byte i and the chosen language in byte 35 (-1: none yet).
 * Cheats (rows NAME, KEY_0..3, ACTION, ACTIVATE, DEACTIVATE) are sequences of up to four key
 * codes (KEY_n as keyPressed gets them, -1 = unused slot); entering one toggles the cheat.
 */
public abstract class Menu extends GCanvas {
	/**
	 * Action codes as getAction decodes them (value % 100); the parameter is value / 100.
	 */
	protected static final int ACTION_PUSH_MENU = 1;
	protected static final int ACTION_TOGGLE_OPTION = 3;
	protected static final int ACTION_LOADING = 9;
	protected static final int ACTION_STORAGE_WARNING_OK = 10;
	protected static final int ACTION_EXIT = 11;
	protected static final int ACTION_SOUND = 15;
	protected static final int ACTION_LANGUAGE = 16;
	protected static final int ACTION_BACK = 19;
	protected static final int ACTION_LAYOUT = 23;

	/**
	 * Condition codes as getCondition decodes them (value % 100).
	 */
	protected static final int CONDITION_LOADED = 5;
	protected static final int CONDITION_CHOOSE_LANGUAGE = 6;
	protected static final int CONDITION_CHEAT = 7;

	/**
	 * Number of ACTION_LOADING steps after which CONDITION_LOADED holds.
	 */
	private static final int LOADING_STEPS = 4;
	/**
	 * Added to mTransition each tick, so a transition from 0 reaches 1024 in four ticks (256, 512,
	 * 768, 1024).
	 */
	private static final int TRANSITION_STEP = 256;
	/**
	 * A stored options record shorter than this is treated as missing and rewritten with defaults.
	 */
	private static final int OPTIONS_SIZE = 36;
	private static final int OPTION_LANGUAGE = 35;
	private static final int STATE_SOUND_QUESTION = 6;
	private static final int STATE_GAME_SPLASH = 8;
	private static final int SOFTKEY_LEFT = 0x40000;
	/**
	 * Three bits ORed, so any one of them triggers the second softkey.
	 */
	private static final int SOFTKEY_BACK = 0x80000 | 0x100000 | 0x200000;
	/**
	 * Pixels a touch must move from where it was pressed before it counts as a drag and starts
	 * scrolling.
	 */
	private static final int DRAG_DISTANCE = 8;

	protected int							mState;
	protected Rect							mMenuViewPort = new Rect();
	protected int							mMenuDefinition = -1;
	protected static boolean				sRMSOK;

	/**
	 * Visual option rows: column 0 option index, 1 variable string id, 2 type (1 is sound), 3 on
	 * text, 4 off text, 5 on value, 6 off value, 7 action run after a change.
	 */
	private int								mVisualOptions = -1;
	private int								mCheats = -1;
	private int								mOptionsStore;
	private byte[]							mOptions = new byte[OPTIONS_SIZE];
	/**
	 * Language index; -1 - index while the chooser wants it confirmed, -1 when none is known.
	 */
	private int								mLanguage = -1;
	/**
	 * Bit c is set while cheat row c is on, so only rows 0..31 have a bit.
	 */
	private int								mCheatsActive;
	/**
	 * The last four key codes, oldest first; -1 fills slots not yet pressed.
	 */
	private int[]							mCheatKeys = new int[] { -1, -1, -1, -1 };

	private int								mCurrentMenu = -1;
	/**
	 * Both arrays are indexed by menu and created on first use with the menus table height; -1
	 * means no caller or no stored selection.
	 */
	private int[]							mCallers;
	private int[]							mSelection;
	private Widget							mRoot;
	private Widget							mFocus;
	/**
	 * Items of the current menu and their raw VISIBLE conditions; only the first mItemCount
	 * entries are valid. Sized once to the items table height, which caps items per menu.
	 */
	private Widget[]						mItems;
	private int[]							mItemsVisible;
	private int								mItemCount;
	private Widget[]						mSoftkeys = new Widget[2];
	private int[]							mSoftkeyIds = new int[] { -1, -1 };
	/**
	 * Transition progress 0..1024; starts finished so nothing animates before the first menu.
	 */
	private int								mTransition = 1024;
	private int								mTransitionFrom = -1;

	/**
	 * Touch state kept from a press through drags to the release.
	 */
	private Widget							mTouched;
	private Widget							mTouchScroll;
	private int								mTouchY;
	private boolean							mDragged;

	private int								mLoadingSteps;
	private boolean							mSoundQuestionAsked;
	private ITBSound						mSound;
	private boolean							mSoundEnabled = true;

	public static void globalStaticReset() {
		sRMSOK = false;
	}

	//------ setup ------

	protected void setMenuDefinitions(int res) {
		mMenuDefinition = res;
	}

	/** Text reads the language to text table mapping (res) itself when the locale is set. */
	protected void setTextMapping(int res) {
	}

	protected void setVisualOptions(int res) {
		mVisualOptions = res;
	}

	protected void setCheats(int res) {
		mCheats = res;
	}

	protected void setOptionsStoreIndex(int store) {
		mOptionsStore = store;
	}

	@Override
	protected void initialize() {
		super.initialize();

		// checkRMS runs after the store is prepared; its result is kept in sRMSOK.
		initRMS();
		sRMSOK = checkRMS();

		// A missing or short record means first run: the language byte is set to -1, the other
		// bytes stay 0, and setInitialOptions can fill defaults before the record is written.
		byte[] stored = RM.getRMS(mOptionsStore, false);
		boolean create = stored == null || stored.length < OPTIONS_SIZE;

		if (create) {
			mOptions[OPTION_LANGUAGE] = -1;
		} else {
			System.arraycopy(stored, 0, mOptions, 0, OPTIONS_SIZE);
		}

		setInitialOptions(create);

		if (create) {
			saveStore(mOptionsStore, mOptions);
		}

		// The byte is signed, so a stored -1 gives mLanguage -1.
		mLanguage = mOptions[OPTION_LANGUAGE];

		// The chooser is loaded by class name; when it or the tinlet is missing, the stored
		// language is used as it is.
		ILocale locale = (ILocale) createClass("localization.Locale");

		if (locale != null && getTinlet() != null) {
			String[] languages = new String[Strings.LANGCOUNT];
			// Each code holds one character in its high byte and one in its low byte; they become
			// the lowercase two-letter names given to the chooser.
			int[] codes = new int[] { Strings.LANGUAGE_0, Strings.LANGUAGE_1, Strings.LANGUAGE_2, Strings.LANGUAGE_3, Strings.LANGUAGE_4 };

			for (int i = 0; i < languages.length; i++) {
				languages[i] = ("" + (char) (codes[i] >> 8) + (char) (codes[i] & 0xFF)).toLowerCase();
			}

			// autoSelect is true only when a language was stored earlier.
			mLanguage = locale.chooseLanguage(getTinlet(), languages, mLanguage, mLanguage >= 0);
		}

		// A pending choice still loads strings: -1 loads language 0 and -3 loads language 2, while
		// CONDITION_CHOOSE_LANGUAGE stays true until ACTION_LANGUAGE stores an index.
		Text.setLocale(mLanguage < 0 ? -1 - mLanguage : mLanguage);
		languageChanged();

		initializeCachedResources();
	}

	protected boolean checkRMS() {
		return true;
	}

	protected void initRMS() {
	}

	protected void setInitialOptions(boolean createRMS) {
	}

	protected void initializeCachedResources() {
	}

	/** Game states are the game's; the base only enters the sound question (6) once, before the game splash. */
	protected void changeState(int state) {
		mState = state;
	}

	//------ options, language, cheats ------

	protected int getOption(int index) {
		// Returns the signed byte, so a value set above 127 comes back negative.
		return mOptions[index];
	}

	protected void setOption(int index, int value) {
		// Compares against the byte the value would become and writes the store only on a real
		// change.
		if (mOptions[index] != (byte) value) {
			mOptions[index] = (byte) value;

			saveStore(mOptionsStore, mOptions);
		}
	}

	protected int getLanguage() {
		return mLanguage;
	}

	protected void setLanguage(int language) {
		mLanguage = language;
	}

	protected void languageChanged() {
		// New strings mean new option texts and new widths, so the texts are prepared again before
		// relayout.
		updateVisualOptions();
		relayout();
	}

	/** Writes each visual option's setting text (its base text with the on or off text filled in). */
	protected void updateVisualOptions() {
		int count = RM.getHeight(mVisualOptions);

		for (int i = 0; i < count; i++) {
			// On means the stored byte equals the on value in column 5; any other byte counts as
			// off.
			boolean on = getOption(RM.getValue(mVisualOptions, i, 0)) == RM.getValue(mVisualOptions, i, 5);

			// The variable string in column 1 gets %0 replaced by the on text (column 3) or the
			// off text (column 4).
			Text.prepareVarText(RM.getValue(mVisualOptions, i, 1), Text.t(RM.getValue(mVisualOptions, i, on ? 3 : 4)));
		}
	}

	/** Sets visual option row to its on or off value; a row of TYPE 1 is the sound option. */
	private void setVisualOption(int row, boolean on) {
		setOption(RM.getValue(mVisualOptions, row, 0), RM.getValue(mVisualOptions, row, on ? 5 : 6));

		// The sound option also mutes or unmutes the player at once.
		if (RM.getValue(mVisualOptions, row, 2) == 1) {
			setSoundEnabled(on);
		}

		updateVisualOptions();
		relayout();

		// The row's action runs after the texts and layout already show the new state.
		if (RM.getValue(mVisualOptions, row, 7) >= 0) {
			executeAction(RM.getValue(mVisualOptions, row, 7));
		}
	}

	private int findSoundOption() {
		int count = RM.getHeight(mVisualOptions);

		for (int i = 0; i < count; i++) {
			if (RM.getValue(mVisualOptions, i, 2) == 1) {
				return i;
			}
		}

		return -1;
	}

	protected boolean isCheatActive(int cheat) {
		return cheat >= 0 && (mCheatsActive & (1 << cheat)) != 0;
	}

	@Override
	public void keyPressed(int key) {
		super.keyPressed(key);

		int[] keys = mCheatKeys;

		// Shifts the history left and puts the newest key last, e.g. [-1, -1, 5, 7] then key 9
		// gives [-1, 5, 7, 9].
		System.arraycopy(keys, 1, keys, 0, 3);
		keys[3] = key;

		int count = RM.getHeight(mCheats);

		for (int c = 0; c < count; c++) {
			int k = 4;

			// Counts the used key slots by skipping trailing -1 columns from KEY_3 back; a row
			// with none gives k 0 and never matches.
			while (k > 0 && RM.getValue(mCheats, c, k) < 0) {
				k--;
			}

			boolean match = k > 0;

			for (int i = 0; i < k; i++) {
				// The row's k keys are compared with the last k presses: for keys 5, 7, -1, -1, k
				// is 2 and KEY_0 must equal keys[2] and KEY_1 keys[3].
				match &= RM.getValue(mCheats, c, 1 + i) == keys[4 - k + i];
			}

			if (match) {
				mCheatsActive ^= 1 << c;
				// Clearing the newest key stops later rows from matching this press and keeps the
				// finished sequence from counting toward the next one.
				keys[3] = -1;

				// After the toggle, an active cheat runs ACTIVATE (column 6) and an inactive one
				// DEACTIVATE (column 7); ACTION (column 5) runs on either.
				int action = RM.getValue(mCheats, c, isCheatActive(c) ? 6 : 7);

				if (action >= 0) {
					executeAction(action);
				}

				if (RM.getValue(mCheats, c, 5) >= 0) {
					executeAction(RM.getValue(mCheats, c, 5));
				}
			}
		}
	}

	//------ actions and conditions ------

	protected int createAction(int action, int param) {
		// E.g. push menu 4 is 1 + 100 * 4 = 401; getAction gives 1 and getActionParam 4.
		return action + 100 * param;
	}

	protected int getAction(int action) {
		// -1 decodes to -1, which matches no case.
		return action < 0 ? -1 : action % 100;
	}

	protected int getActionParam(int action) {
		return action / 100;
	}

	protected int createCondition(int condition, int param) {
		return condition + 100 * param;
	}

	protected int getCondition(int condition) {
		return condition < 0 ? -1 : condition % 100;
	}

	protected int getConditionParam(int condition) {
		return condition / 100;
	}

	protected int getConditionParam0(int condition) {
		// E.g. 7 + 100 * 3 + 10000 * 2 = 20307 gives condition 7, param0 3 and param1 2, while
		// getConditionParam would give 203.
		return condition / 100 % 100;
	}

	protected int getConditionParam1(int condition) {
		return condition / 10000;
	}

	public void executeAction(int action) {
		int param = getActionParam(action);

		// Codes with no case here do nothing.
		switch (getAction(action)) {
			case ACTION_PUSH_MENU:
				pushMenu(param);
				break;
			case ACTION_TOGGLE_OPTION:
				// The option turns on when it is not currently at its on value, and off otherwise.
				setVisualOption(param, getOption(RM.getValue(mVisualOptions, param, 0)) != RM.getValue(mVisualOptions, param, 5));
				break;
			case ACTION_LOADING:
				mLoadingSteps++;
				break;
			case ACTION_STORAGE_WARNING_OK:
				// Accepting the storage warning marks the store as usable and moves on to the
				// sound question state.
				sRMSOK = true;
				changeState(STATE_SOUND_QUESTION);
				break;
			case ACTION_EXIT:
				stop();
				break;
			case ACTION_SOUND:
				setVisualOption(findSoundOption(), param != 0);
				break;
			case ACTION_LANGUAGE:
				// The index is stored first so CONDITION_CHOOSE_LANGUAGE turns false, then saved,
				// then strings are reloaded before the option texts are rebuilt.
				setLanguage(param);
				mOptions[OPTION_LANGUAGE] = (byte) param;
				saveStore(mOptionsStore, mOptions);
				Text.setLocale(param);
				languageChanged();
				break;
			case ACTION_BACK:
				popMenu();
				break;
			case ACTION_LAYOUT:
				relayout();
				break;
		}
	}

	public boolean evaluateCondition(int condition) {
		switch (getCondition(condition)) {
			case CONDITION_LOADED:
				return mLoadingSteps >= LOADING_STEPS;
			case CONDITION_CHOOSE_LANGUAGE:
				return mLanguage < 0;
			case CONDITION_CHEAT:
				return isCheatActive(getConditionParam(condition));
		}

		return false;
	}

	private boolean holds(int condition) {
		// No condition (-1) counts as holding.
		return condition < 0 || evaluateCondition(condition);
	}

	//------ menu stack ------

	private int table(int slot) {
		return RM.getValue(mMenuDefinition, slot);
	}

	private void initCallers() {
		if (mCallers == null) {
			int count = RM.getHeight(table(0));

			mCallers = new int[count];
			mSelection = new int[count];

			for (int i = 0; i < count; i++) {
				mCallers[i] = mSelection[i] = -1;
			}
		}
	}

	protected int getCurrentMenu() {
		return mCurrentMenu;
	}

	protected Widget getGuiRoot() {
		return mRoot;
	}

	protected void pushMenu(int menu) {
		if (menu >= 0) {
			initCallers();

			// Pushing the current menu again keeps its caller, so a menu never becomes its own
			// caller.
			if (menu != mCurrentMenu) {
				mCallers[menu] = mCurrentMenu;
			}

			changeMenu(menu, 1);
		}
	}

	/** Makes menu current over the current one without showing it, so that a pop returns to it. */
	protected void pushHiddenMenu(int menu) {
		// Only mCurrentMenu and the caller change: no leave or enter actions run and mRoot still
		// shows the previous menu until the next changeMenu.
		if (menu >= 0) {
			initCallers();

			if (menu != mCurrentMenu) {
				mCallers[menu] = mCurrentMenu;
			}

			mCurrentMenu = menu;
			mFocus = null;
		}
	}

	protected void popMenu() {
		// A menu with no caller (-1) reaches changeMenu, which then does nothing.
		if (mCurrentMenu >= 0) {
			changeMenu(mCallers[mCurrentMenu], -1);
		}
	}

	protected int getPreviousMenu() {
		return getMenuCaller(mCurrentMenu);
	}

	protected int getMenuCaller(int menu) {
		initCallers();

		return menu >= 0 ? mCallers[menu] : -1;
	}

	protected void setMenuCaller(int menu, int caller) {
		initCallers();

		if (menu >= 0) {
			mCallers[menu] = caller;
		}
	}

	/** The menu item id to focus when the menu is next built. */
	protected void setMenuInitialSelection(int menu, int item) {
		initCallers();

		if (menu >= 0) {
			mSelection[menu] = item;
		}
	}

	protected boolean isMenuFlagSet(int menu, int flag) {
		// FLAGS is column 6 of the menus table, tested as a bit mask.
		return menu >= 0 && (RM.getValue(table(0), menu, 6) & flag) != 0;
	}

	/** 0..1024 while the menu comes in; 1024 once it is in place. */
	protected int getMenuTransitionTime() {
		return mTransition;
	}

	/** Shows menu; transition 1 forward, -1 back, 0 at once. */
	protected void changeMenu(int menu, int transition) {
		if (menu < 0) {
			return;
		}

		initCallers();

		int menus = table(0);
		int old = mCurrentMenu;

		if (old >= 0) {
			// The focused item's id is kept so returning to this menu focuses the same item.
			if (mFocus != null && mFocus.getMenuItemID() >= 0) {
				mSelection[old] = mFocus.getMenuItemID();
			}

			// EXIT (column 4) runs before mCurrentMenu changes, so it still sees the old menu;
			// ENTER (column 3) runs after the change but before buildMenu evaluates item
			// conditions.
			if (RM.getValue(menus, old, 4) >= 0) {
				executeAction(RM.getValue(menus, old, 4));
			}
		}

		mCurrentMenu = menu;

		if (RM.getValue(menus, menu, 3) >= 0) {
			executeAction(RM.getValue(menus, menu, 3));
		}

		buildMenu(menu);

		mTransitionFrom = old;
		// Transition 0 finishes here and calls onMenuTransitionFinished below; otherwise tick
		// calls it when the count reaches 1024.
		mTransition = transition == 0 ? 1024 : 0;

		onPostMenuChanged(menu);

		if (mTransition >= 1024) {
			onMenuTransitionFinished(old, menu);
		}
	}

	private void buildMenu(int menu) {
		int menus = table(0), items = table(1), softkeys = table(2), types = table(3), widgets = table(4);
		Widget root = new Widget();

		root.initWidget(types, widgets, RM.getValue(menus, menu, 0));

		mRoot = root;
		mFocus = null;
		mItemCount = 0;

		int count = RM.getHeight(items), index = 0;

		if (mItems == null) {
			mItems = new Widget[count];
			mItemsVisible = new int[count];
		}

		// Only rows whose PARENT (column 8) is this menu are built; index counts just those, so a
		// menu's item ids run 0..n-1 in table order.
		for (int i = 0; i < count; i++) {
			if (RM.getValue(items, i, 8) != menu) {
				continue;
			}

			Widget item = new Widget();

			item.initWidget(types, widgets, RM.getValue(items, i, 0));

			if (RM.getValue(items, i, 2) >= 0) {
				item.setTextRecursive(RM.getValue(items, i, 2));
			}

			if (RM.getValue(items, i, 1) >= 0) {
				// The image goes to the first TYPE_IMAGE child, else a TYPE_IMAGE_TEXT child; with
				// neither it is dropped.
				Widget image = item.findByType(Widget.TYPE_IMAGE);

				if (image == null) {
					image = item.findByType(Widget.TYPE_IMAGE_TEXT);
				}

				if (image != null) {
					image.setImage(RM.getValue(items, i, 1));
				}
			}

			if (RM.getValue(items, i, 3) >= 0) {
				item.setActivateAction(RM.getValue(items, i, 3));
			}

			if (RM.getValue(items, i, 4) >= 0) {
				item.setDeactivateAction(RM.getValue(items, i, 4));
			}

			if (RM.getValue(items, i, 5) >= 0) {
				item.setClickAction(RM.getValue(items, i, 5));
			}

			// ENABLED is evaluated once per build; VISIBLE is kept and checked again every tick.
			item.setEnabled(holds(RM.getValue(items, i, 6)));
			item.setVisible(holds(RM.getValue(items, i, 7)));

			mItems[mItemCount] = item;
			mItemsVisible[mItemCount++] = RM.getValue(items, i, 7);

			index = addWidget(root, item, index);
		}

		// CREATE (column 5) names a resource for the game's own widgets; FLAGS is passed along
		// with it.
		if (RM.getValue(menus, menu, 5) >= 0) {
			createCustomMenu(root, RM.getValue(menus, menu, 6), RM.getValue(menus, menu, 5));
		}

		// Softkey widgets exist only when the game gives an area, but their ids are kept either
		// way, so the softkey keys still work.
		Widget area = getSoftkeyArea(root);

		for (int k = 0; k < 2; k++) {
			int softkey = RM.getValue(menus, menu, 1 + k);

			mSoftkeyIds[k] = softkey;
			mSoftkeys[k] = null;

			if (softkey >= 0 && area != null) {
				Widget w = new Widget();

				// Softkey rows: column 0 type, 1 image, 2 text, 3 action, 4 visible condition.
				w.initFromType(types, getSoftkeyWidgetType(RM.getValue(softkeys, softkey, 0)));

				if (RM.getValue(softkeys, softkey, 1) >= 0) {
					w.setImage(RM.getValue(softkeys, softkey, 1));
				}

				w.setText(RM.getValue(softkeys, softkey, 2));
				w.setVisible(holds(RM.getValue(softkeys, softkey, 4)));

				area.addChild(w);
				mSoftkeys[k] = w;
			}
		}

		onMenuCreated(root, menu);

		// Layout runs before the first focus so scrollIntoView works on positioned widgets.
		root.validate(mMenuViewPort, this);

		if (mFocus == null) {
			Widget first = root.findByMenuItemID(mSelection[menu]);

			// The stored selection is used only if it exists, is selectable and visible; otherwise
			// the first selectable widget, or none.
			if (mSelection[menu] < 0 || first == null || !first.isSelectable() || !first.isVisible()) {
				first = step(null, 1);
			}

			focus(first);
		}
	}

	/** Puts item into its container under parent as menu item index; returns the next index. */
	protected int addWidget(Widget parent, Widget item, int index) {
		getContainerFor(parent, item).addChild(item);

		item.setMenuItemID(index);
		itemCreated(item);

		return index + 1;
	}

	private void relayout() {
		if (mRoot != null) {
			mRoot.validate(mMenuViewPort, this);
		}
	}

	/** The selectable widget dir steps from w (wrapping round), or the first one when w is null. */
	private Widget step(Widget w, int dir) {
		Vector list = new Vector();

		mRoot.collectSelectable(list);

		if (list.size() == 0) {
			return null;
		}

		int i = list.indexOf(w);

		// Wraps round: with 3 widgets, index 2 and dir 1 gives (2 + 1 + 3) % 3 = 0, and index 0
		// with dir -1 gives 2. A widget not in the list selects the first one.
		return (Widget) list.elementAt(i < 0 ? 0 : (i + dir + list.size()) % list.size());
	}

	private void focus(Widget w) {
		Widget old = mFocus;

		// Refocusing the same widget does nothing, so its actions do not run again.
		if (w == old) {
			return;
		}

		if (old != null) {
			itemDeactivated(old);

			if (old.getDeactivateAction() >= 0) {
				executeAction(old.getDeactivateAction());
			}
		}

		// mFocus stays null unless itemActivated sets it.
		mFocus = null;

		if (w != null) {
			itemActivated(w);

			if (w.getActivateAction() >= 0) {
				executeAction(w.getActivateAction());
			}

			// Layout before scrolling gives current bounds; the layout after it places the
			// scrolled content.
			relayout();
			w.scrollIntoView();
		}

		relayout();
	}

	private void click(Widget w) {
		if (w != null && w.isEnabled() && w.getClickAction() >= 0) {
			executeAction(w.getClickAction());
		}
	}

	private void softkey(int k) {
		int softkey = mSoftkeyIds[k], softkeys = table(2);

		// A softkey acts only while its visible condition holds; with no action of its own it
		// clicks the focused item.
		if (softkey >= 0 && holds(RM.getValue(softkeys, softkey, 4))) {
			if (RM.getValue(softkeys, softkey, 3) >= 0) {
				executeAction(RM.getValue(softkeys, softkey, 3));
			} else {
				click(mFocus);
			}
		}
	}

	//------ hooks of the game ------

	protected void createCustomMenu(Widget menu, int flags, int res) {
	}

	protected void onMenuCreated(Widget root, int menu) {
	}

	protected void onPostMenuChanged(int menu) {
	}

	protected void onMenuTransitionFinished(int from, int to) {
	}

	protected Widget getContainerFor(Widget parent, Widget widget) {
		return parent;
	}

	protected Widget getSoftkeyArea(Widget menu) {
		return null;
	}

	protected int getSoftkeyWidgetType(int softkeyType) {
		return 0;
	}

	/** Focus went to item (the game also calls it to give a widget the focus). */
	protected void itemActivated(Widget item) {
		mFocus = item;
	}

	protected void itemDeactivated(Widget item) {
	}

	protected void itemCreated(Widget item) {
	}

	protected void predrawMenu(ITBGraphics g, Widget menu, int menuId) {
	}

	protected void drawSelection(ITBGraphics g, Widget entry) {
	}

	protected void drawTransition(ITBGraphics g, int y) {
	}

	//------ per frame ------

	@Override
	protected void handleInput() {
		super.handleInput();

		if (mRoot == null || mCurrentMenu < 0) {
			return;
		}

		Widget scroll = mRoot.findScrollable();

		if (mFocus == null && scroll == null) {
			return;
		}

		int keys = table(5);
		// Menu keys: entries 0 and 2 move up, 1 and 3 down, each pair ORed into one mask; up wins
		// when both are pressed. Entry 4 clicks.
		int dir = consumeKey(RM.getValue(keys, 0) | RM.getValue(keys, 2)) ? -1 : consumeKey(RM.getValue(keys, 1) | RM.getValue(keys, 3)) ? 1 : 0;

		if (dir != 0) {
			// A selectable focus moves; otherwise the scrollable widget moves one line of font 0.
			if (mFocus != null && mFocus.isSelectable()) {
				focus(step(mFocus, dir));
			} else if (scroll != null) {
				scroll.scroll(dir * Text.getFontHeight(0));
				relayout();
			}
		}

		if (consumeKey(RM.getValue(keys, 4))) {
			click(mFocus);
		}
	}

	@Override
	protected void handleSoftkeyInput() {
		super.handleSoftkeyInput();

		if (consumeSoftkey(SOFTKEY_LEFT)) {
			softkey(0);
		}

		if (consumeSoftkey(SOFTKEY_BACK)) {
			softkey(1);
		}
	}

	/** Touch: a press focuses the item under it, a release on it clicks it; a drag scrolls. */
	@Override
	protected boolean handleTouchscreenEvent(int event, int x, int y) {
		boolean handled = super.handleTouchscreenEvent(event, x, y);

		if (mRoot == null) {
			return handled;
		}

		// Event 1 is a press, 2 a move, 3 a release.
		if (event == 1) {
			mDragged = false;
			mTouchY = y;
			mTouchScroll = mRoot.findScrollable();

			if (mTouchScroll != null && !mTouchScroll.getBounds().contains(x, y)) {
				mTouchScroll = null;
			}

			// An exact pick comes first, then one with the inflated margin; softkeys are tried by
			// their bounds only when nothing was picked.
			mTouched = mRoot.pick(x, y, 1024);

			if (mTouched == null) {
				mTouched = mRoot.pick(x, y, GuiFeatures.WIDGET_PICK_INFLATE);
			}

			for (int k = 0; k < 2 && mTouched == null; k++) {
				if (mSoftkeys[k] != null && mSoftkeys[k].isVisible() && mSoftkeys[k].getBounds().contains(x, y)) {
					mTouched = mSoftkeys[k];
				}
			}

			// A press only focuses; the click waits for the release.
			if (mTouched != null && mTouched.isSelectable()) {
				focus(mTouched);
			}

			return handled || mTouched != null || mTouchScroll != null;
		}

		if (event == 2 && mTouchScroll != null) {
			// Scrolling starts once the finger moves more than 8 pixels; e.g. press at 100, at 105
			// nothing happens, at 110 it scrolls by -10 and 110 becomes the new reference.
			if (mDragged || Math.abs(y - mTouchY) > DRAG_DISTANCE) {
				mDragged = true;
				mTouchScroll.scroll(mTouchY - y);
				mTouchY = y;
				relayout();
			}

			return true;
		}

		if (event == 3 && mTouched != null) {
			Widget touched = mTouched;

			mTouched = null;

			// A release clicks only without a drag and inside the pressed widget; softkeys go
			// through softkey so their own action and condition apply.
			if (!mDragged && touched.getBounds().contains(x, y)) {
				if (touched == mSoftkeys[0] || touched == mSoftkeys[1]) {
					softkey(touched == mSoftkeys[0] ? 0 : 1);
				} else {
					click(touched);
				}
			}

			return true;
		}

		return handled;
	}

	@Override
	protected void tick() {
		super.tick();

		if (mSound != null) {
			mSound.tick();
		}

		if (mTransition < 1024) {
			mTransition = Math.min(1024, mTransition + TRANSITION_STEP);

			if (mTransition == 1024) {
				onMenuTransitionFinished(mTransitionFrom, mCurrentMenu);
			}
		}

		if (mRoot != null) {
			boolean changed = false;

			for (int i = 0; i < mItemCount; i++) {
				if (mItemsVisible[i] >= 0) {
					// Only items with a VISIBLE condition are rechecked; a change triggers one
					// relayout.
					changed |= show(mItems[i], evaluateCondition(mItemsVisible[i]));
				}
			}

			for (int k = 0; k < 2; k++) {
				if (mSoftkeys[k] != null) {
					changed |= show(mSoftkeys[k], holds(RM.getValue(table(2), mSoftkeyIds[k], 4)));
				}
			}

			if (changed) {
				relayout();

				// A focused item that became hidden hands the focus to the first selectable one.
				if (mFocus != null && !mFocus.isVisible()) {
					focus(step(null, 1));
				}
			}
		}

		// The sound question is entered once, the first time the game reaches its splash state.
		if (mState == STATE_GAME_SPLASH && !mSoundQuestionAsked) {
			mSoundQuestionAsked = true;

			changeState(STATE_SOUND_QUESTION);
		}
	}

	private static boolean show(Widget w, boolean visible) {
		boolean changed = w.isVisible() != visible;

		w.setVisible(visible);

		return changed;
	}

	@Override
	public void draw(ITBGraphics g) {
		super.draw(g);

		if (mRoot != null) {
			predrawMenu(g, mRoot, mCurrentMenu);

			mRoot.draw(g);

			if (mFocus != null) {
				drawSelection(g, mFocus);
			}

			if (mTransition < 1024) {
				// The offset shrinks as the transition runs: a 320 pixel viewport at 256 gives
				// (320 * 768) >> 10 = 240, and 0 at the end.
				drawTransition(g, (mMenuViewPort.getHeight() * (1024 - mTransition)) >> 10);
			}
		}
	}

	@Override
	protected void setViewPort(int x, int y, int width, int height) {
		super.setViewPort(x, y, width, height);

		mMenuViewPort.set(x, y, width, height);
		relayout();
	}

	//------ sound ------

	protected void setSoundData(int res) {
		// The player is loaded by class name; without it every sound call does nothing.
		mSound = (ITBSound) createClass("sound.mmapi.Sound");

		if (mSound != null) {
			mSound.initialize(res);

			int row = findSoundOption();

			// Sound starts enabled when there is no sound option or its stored value is the on
			// value.
			mSoundEnabled = row < 0 || getOption(RM.getValue(mVisualOptions, row, 0)) == RM.getValue(mVisualOptions, row, 5);
			mSound.setMute(!mSoundEnabled);
		}
	}

	public void setSoundEnabled(boolean enabled) {
		mSoundEnabled = enabled;

		if (mSound != null) {
			mSound.setMute(!enabled);
		}
	}

	public void playSound(int id) {
		// Play requests are dropped while sound is off; stop and pause still reach the player.
		if (mSound != null && mSoundEnabled) {
			mSound.play(id);
		}
	}

	protected void forceSound(int id) {
		if (mSound != null && mSoundEnabled) {
			mSound.forcePlay(id);
		}
	}

	protected void stopSound(int id) {
		if (mSound != null) {
			mSound.stop(id);
		}
	}

	protected void stopSound() {
		if (mSound != null) {
			mSound.stop();
		}
	}

	protected void pauseSound() {
		if (mSound != null) {
			mSound.pause();
		}
	}

	protected void pauseSound(int id) {
		if (mSound != null) {
			mSound.pause(id);
		}
	}

	protected void forceStopSound() {
		if (mSound != null) {
			mSound.externalPause();
		}
	}

	/** Rebuilds channel id (after an interruption). */
	protected void reinitSound(int id, int res) {
		if (mSound != null) {
			mSound.updateData(id);
		}
	}

	protected void soundShutdown() {
		if (mSound != null) {
			mSound.shutDown();
			// After shutdown the player is gone and sound calls do nothing until setSoundData runs
			// again.
			mSound = null;
		}
	}
}
