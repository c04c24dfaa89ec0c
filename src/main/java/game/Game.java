/*
 * Runs the game on top of the menu framework: a splash and loading state machine, mission setup,
 * the per-tick bike simulation with bullet-time keyframes, HUD drawing with a built-in vector
 * font, touch buttons, and medal, star, unlock, statistic and achievement bookkeeping saved into
 * four record stores. Control starts in initialize, which enters STATE_SPLASH_INIT; handleStates
 * then advances the splash each tick until initAfterLoading has loaded progress and high scores
 * and the menus take over. A mission runs through ACTION_PREPARE_MISSION, prepareMissionStart,
 * initGame, initMission and then tick, tickGame and tickBikes, until setGameFinished and
 * changeState(STATE_FINISHED) rate and save the result. Per-mission data lives in mMissionsInfo,
 * seven ints per mission, and the HUD uses parallel arrays indexed by the HUD_AREA_* constants.
 * The concrete subclass is created by class name in create and supplies bullet-time handling,
 * effects and the bikes themselves.
 */
package game;

import core.MainThread;
import core.Point;
import core.RM;
import core.Rect;
import core.graphics.ITBGraphics;
import core.math.FM;
import core.proxies.midp20.MIDP20Proxy;

import game.levels.Missions;
import game.levels.Unlocks;
import game.physics.BikeParams;

import gui.Widget;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import localization.Text;

import menu.Menu;

import resources.Res;

/**
 * mActiveBike, mActiveGhost and mHeights are read here without null checks but are assigned
 * nowhere in this class, so whatever code fills them has to run before initGame, tickGame or
 * drawHud use them.
 */
public abstract class Game extends Menu implements GameActions, GameConditions, SteeringDigital, States, Statistics, Missions, Medals {
	//Misc.
	private static final int				DISTANCE_CORRECTION = 1380;

	//Stores
	protected static final int				STORE_OPTIONS = 0;
	/**
	 * Record store indices; the same values index the size array built in checkRMS and the name
	 * array built in initRMS, so they must stay 0 to STORE_MAX - 1.
	 */
	protected static final int				STORE_PROGRESS = 1;
	protected static final int				STORE_HIGHSCORE = 2;
	protected static final int				STORE_LOST_GAME = 3;
	public static final int					STORE_OPTIONS_SIZE = 36;
	/**
	 * Matches what saveProgress writes: 3 ints (12 bytes), a short (2), 28 stat ints (112), a
	 * short (2) and 24 achievement bytes (24), 152 bytes in all; changing that layout means
	 * changing this size too.
	 */
	public static final int					STORE_PROGRESS_SIZE = 152;
	public static final int					STORE_HIGHSCORE_SIZE = 244;
	public static final int					STORE_LOST_GAME_SIZE = 42;
	/**
	 * Sizes both store arrays in checkRMS and initRMS, so it has to cover every STORE_* index.
	 */
	protected int							STORE_MAX = 4;
	
	//Finish
	protected static final int				FINISH_DISTANCE = 0x014000;
	
	//Bullet Time
	private static final int				VIRTUAL_FRAME_TIME = 0x00F000;
	
	//Track
	protected static final int				HEIGHTMAP_HARDNESS = 0x000384;
	protected static final int				TRACK_RIGHT_LIMIT_OFFSET = 0x006000;
	protected static final int				TRACK_RIGHT_RESPAWN_OFFSET = 0x00C000;
	protected static final int				GROUNDED_WHEEL_MAX = 5;
	
	protected int							mTrackId = -1;
	protected HeightMap						mHeights;
	protected int							mLeftLimit;
	protected int							mRightLimit;
	
	//Replay types
	protected static final int				REPLAY_TYPE_NONE = 0;
	/**
	 * Play modes for initGame: CURRENT and BEST set mIsReplay, DEMO sets mIsDemo, and only NONE
	 * leaves isInterActive true, which is what allows recording, scoring and saving.
	 */
	protected static final int				REPLAY_TYPE_CURRENT = 1;
	protected static final int				REPLAY_TYPE_BEST = 2;
	protected static final int				REPLAY_TYPE_DEMO = 3;
	
	//Colors
	private static final int				MENU_ACHIEVEMENTS_SPACER_COLOR = -7117306;
	private static final int				MENU_ACHIEVEMENTS_TEXTBOX_COLOR = -11911904;
	protected static final int				MENU_SPLASH_BACKGROUND_COLOR = -9408411;
	protected static final int				MENU_SPLASH_PUBLISHER_BACKGROUND_COLOR = -1;
	private static final int				RESULT_FAILURE_COLOR = -1057030144;
	private static final int				RESULT_SUCCESS_COLOR = -1072947132;
	
	//Misc.
	private long currentTime;
	private long lastTime;
	/**
	 * Wall-clock start of the session, set when the main splash becomes active; getSecondsPlayed
	 * counts from it and the result is stored as an achievement's unlock time.
	 */
	protected long							mSessionStarted;
	/**
	 * Counts physics keyframes; tickGame raises it once for each keyframe it runs, which under
	 * bullet time can be zero, one or several per rendered frame.
	 */
	protected int							mKeyFrame;
	protected int							mGameFrame;
	protected int							mRenderFrame;
	private boolean							mTouchActive;
	protected boolean						mDangleCarrot;
	/**
	 * Holds the state in which an advance was requested; handleStates compares it with mState, so
	 * a tap skips only the splash step it was made in and not the steps after it.
	 */
	private int								mSplashAdvanceRequested;
	
	//Missions
	protected Vector mNewUnlocks;
	/**
	 * Zero means no medal; CONDITION_MISSION_SUCCEEDED and CONDITION_MISSION_FAILED test it
	 * against zero, and it indexes the medal data when stars are computed.
	 */
	protected int		mCurrentMedal;
	protected boolean mNewRecord;
	/**
	 * Stars earned by the last evaluation, the medal's star count minus the previous medal's; the
	 * results menu draws one star widget per unit.
	 */
	protected int mStarsGained;
	/**
	 * Menu index of the current stage list, as found by findStageMenu or taken from the current
	 * menu on ACTION_ACTIVATE_STAGE; it is used as the return target after a mission.
	 */
	protected int mCurrentStageMenu;
	/**
	 * -1 means no stage is selected; tick sets it back to -1 whenever the main menus are shown and
	 * restarts the background demo from all missions.
	 */
	protected int mCurrentStage = -1;
	protected int mMissionType;
	protected int mMission;
	protected int mMissionBackground;
	/**
	 * A value of 0 or more names an intro text, and checkIntroText then shows menu 26 before the
	 * mission instead of starting at once.
	 */
	protected int mMissionIntroText;
	/**
	 * Stars still missing for the next unlock, computed in prepareMissionStart;
	 * createRequirementsMenu draws that many star widgets.
	 */
	private int mPrepareMissionStarsLeft;
	protected int mNextMission;
	protected int mNextMissionType;
	/**
	 * Mission index of the running background demo, or -1; any value of 0 or more makes
	 * isInterActive false, so the demo never records or scores.
	 */
	protected int mActiveIntro = -1;
	/**
	 * Seven ints per mission for 50 missions: the entry at offset 1 is the medal, 3 the best
	 * result, and 2, 4 and 5 are counters raised at mission start, on restart from the pause menu
	 * and on each crash.
	 */
	protected int[]						mMissionsInfo;
	/**
	 * Last sound index passed to playSound; ACTION_RESUME_MENU replays it, and when it is still -1
	 * chooses one from the menu the pause was entered from.
	 */
	private int mPauseMenuPrevSoundID = -1;
	/**
	 * State saved when the pause menu opens so ACTION_RESUME_MENU can return to it; -1 means there
	 * is nothing to restore.
	 */
	private int mPausedMenuPrevState = -1;
	private int								mSoundLoadingTuneID = -1;
	private boolean							mPausedOnSoundLoading = false;
	private boolean							mResumeWithSoundLoading = false;
	protected boolean						mCrashFinishedMission;
	/**
	 * The visible index changes while the player browses the bike menu (activateBike); the
	 * selected index is fixed only by ACTION_SELECT_BIKE, which also stores it as option 0.
	 */
	protected int mCurrentSelectedBikeIndex;
	protected int mCurrentVisibleBikeIndex;
	private int mAccelerometerInput;
	
	/**
	 * Cached from mGameViewPort in screenSizeChanged; the HUD and layout code read these instead
	 * of recomputing the viewport each frame.
	 */
	protected int							mViewPortCenterX;
	protected int							mViewPortCenterY;
	protected int							mViewPortWidth;
	protected int							mViewPortHeight;
	
	protected int[] mStarsInvestedPerUnlock;
	
	/**
	 * True when the mission's stage is 0; tutorials award no stars, offer no bike choice and add
	 * their required tricks to the unlocked set.
	 */
	protected boolean mIsTutorial;
	
	//Unlocks
	protected int									mUnlockedRank;
	/**
	 * Bit i set means bike i is unlocked; loadProgress starts from bike 0 and gainStars sets more
	 * bits.
	 */
	protected int									mUnlockedBikes;
	/**
	 * Bit i set means trick i is unlocked, for 12 tricks with four per insanity level (tricks 0–3,
	 * 4–7, 8–11).
	 */
	protected int									mUnlockedTricks;

	//Mission state
	private boolean						mMissionFinishLineCrossed;
	/**
	 * Set by setGameFinished once the result has been handled; simulateTillEnd runs ticks until it
	 * becomes true.
	 */
	private boolean						mMissionFinished;

	//Vector font
	private static final int				VECTORFONT_MIN_SIZE = 4096;
	/**
	 * 0x600 is 1.5 in the ten-bit fixed point used here, so each character advances one and a half
	 * glyph widths.
	 */
	private static final int				VECTORFONT_SPACING = 0x000600;
	/**
	 * Byte pairs, each pair naming two points of the 3×3 glyph grid joined by one line;
	 * drawVectorChar picks a slice of pairs per character.
	 */
	private byte[]							mVectorFontCoords;
	/**
	 * The 3×3 glyph grid, point index = row × 3 + column, refilled in pixels by every
	 * drawVectorText call before its characters are drawn.
	 */
	private int[]							mVectorCoordsX = new int[9];
	private int[]							mVectorCoordsY = new int[9];
	/**
	 * Scratch storage for fillTriangle so that sorting the vertices allocates nothing per call.
	 */
	private int[]							mVOrder = new int[3];
	private Point[]							mVTris = new Point[3];
	
	//Score
	private int								mScoreSizeBig = 6144;
	/**
	 * Glyph sizes in ten-bit fixed point (6144 is 6 px, 4096 is 4 px); screenSizeChanged rescales
	 * both and never goes below VECTORFONT_MIN_SIZE.
	 */
	private int								mScoreSizeSmall = VECTORFONT_MIN_SIZE;
	
	/**
	 * Digit buffers hold up to nine characters and digitize fills them from the last position
	 * backwards.
	 */
	private static final int				SCORE_MAXLEN = 9;
	private int								mScoreNew = 0;
	private int								mPendingScoreNew = 0;
	/**
	 * Progress of the rolling score animation, 0 to 1024; it starts at 1024 so nothing rolls until
	 * the score first changes.
	 */
	private int								mScoreTransition = 0x000400;
	/**
	 * The old and new digit buffers are swapped on each score change, so the previous digits stay
	 * available to scroll out.
	 */
	private char[]							mScoreOldChars = new char[SCORE_MAXLEN];
	/**
	 * Starts as zeros with a length of 3, so "000" shows until the first score change is
	 * digitized.
	 */
	private char[]							mScoreNewChars = new char[]{ '0', '0', '0', '0', '0', '0', '0', '0', '0' };
	private int								mScoreOldCharsLen = 0;
	private int								mScoreNewCharsLen = 3;
	private char[]							mPendingScoreChars = new char[SCORE_MAXLEN];
	private int								mPendingScoreCharsLen = 0;
	
	/**
	 * Indexed by a score tag's animation frame, clamped to 0–3.
	 */
	private int[]							mScoreTagColors = new int[]{ 0xFF806600, 0xFFB08C00, 0xFFE0B400, 0xFFFFE000 };
	/**
	 * Title text per insanity level, indexed by level 0–2 in createTrickBookMenu.
	 */
	private static final int[]				sInsanityLevelNames = new int[]{ 0x22, 0x23, 0x24 }; 

	private static final int[]				sInsanityKeyNames = new int[]{ 0x131, 0x12d, 0x12e }; 
	/**
	 * Key-name text per trick direction, indexed by trick id & 3 (left, right, up, down within a
	 * level).
	 */
	private static final int[]				sTrickKeyNames = new int[]{ 0x12f, 0x130, 0x12d, 0x12e };

	private StringBuffer					mFpsText = new StringBuffer();
	
	/**
	 * While mShowAchievement counts down from this, updateAchievements checks nothing else, so
	 * only one unlock banner shows at a time.
	 */
	protected static final int				SHOW_ACHIEVEMENT_TICKS = 90;

	/**
	 * Preview image per bike index, drawn by predrawMenu in the bike selection menu.
	 */
	protected static final int[]			BIKE_PREVIEWS = new int[]{ 128, 126, 127, 124 };
	
	/**
	 * Returned by getHudInsanityState and passed as the sprite frame of the insanity buttons.
	 */
	private static final int INSANITY_STATE_LOCKED = 0;
	private static final int				INSANITY_STATE_DISABLED = 1;
	private static final int				INSANITY_STATE_ENABLED = 2;
	
	/**
	 * Text slots given to new-unlock widgets in order, one per unlock produced by a single
	 * gainStars call.
	 */
	protected int[] NEWUNLOCK_TEXT_PLACEHOLDERS = { 0x1e, 0x1f, 0x20, 0x21 };
	
	//HUD
	private static final int				HUD_TOUCH_PRESSED_SCALE = 1500;

	/**
	 * 200/1024 of the viewport width, the left inset of the insanity row; for example a 480 px
	 * viewport gives 93 px.
	 */
	private static final int				HUD_SPACING_WIDTH = 200;
	
	/**
	 * 988/1024 of the viewport height, where the bottom of the insanity icons sits.
	 */
	private static final int				HUD_OFFSET_BOTTOM = 988;
	/**
	 * Parallel arrays indexed by HUD_AREA_*: touch rectangle, key sent, kind of press, whether the
	 * area reacts this frame and whether it is held down.
	 */
	private Rect[]							mHudAreas;
	private int[]							mHudAreasKeys;
	private int[]							mHudAreasTypes;
	private boolean[]						mHudAreasActive;
	private boolean[]						mHudAreasPressed;
	/**
	 * Y of the insanity bar, centred vertically on the insanity icons by initHudAreas.
	 */
	private int								mHudInsanityBarTop;
	private static final int				HUD_AREA_INSANITY_01 = 0;
	private static final int				HUD_AREA_INSANITY_02 = 1;
	private static final int				HUD_AREA_INSANITY_03 = 2;
	private static final int				HUD_AREA_TRICK_LEFT = 3;
	private static final int				HUD_AREA_TRICK_RIGHT = 4;
	private static final int				HUD_AREA_TRICK_TOP = 5;
	private static final int				HUD_AREA_TRICK_BOTTOM = 6;
	private static final int				HUD_AREA_PAUSE = 7;
	private static final int				HUD_AREA_BRAKE = 8;
	private static final int				HUD_AREA_NITRO = 9;
	private static final int				HUD_AREA_LEAN_BACK = 10;
	private static final int				HUD_AREA_LEAN_FORWARD = 11;
	private static final int				HUD_AREA_COUNT = 12;
	
	/**
	 * PRESS sends a single simulated key press, HOLD presses on touch and releases on lift,
	 * SOFTKEY goes to softkeyPressed.
	 */
	private static final int				HUD_AREA_TYPE_PRESS = 1;
	private static final int				HUD_AREA_TYPE_HOLD = 2;
	private static final int				HUD_AREA_TYPE_SOFTKEY = 3;
	
	/**
	 * Set to 255 on a crash and lowered by 8 each HUD frame; the jitter is mShake × 5 >> 8 pixels,
	 * so at most 4 px.
	 */
	private int								mShake;
	protected int							mShowAchievement;
	/**
	 * Round-robin index 0–23 into the achievements; each updateAchievements call checks one entry
	 * and moves on.
	 */
	protected int							mCurrentAchievementToCheck;

	//Bullet Time
	protected int							mBulletTimeAccu;
	/**
	 * mBulletTimeAccu adds up the bike's bullet-time rate in ten-bit fixed point, and each full
	 * 1024 becomes one scheduled physics keyframe.
	 */
	protected int							mBulletTimeFraction;
	protected int							mBulletTimeFractionDelta;
	protected int							mKeyFramesScheduled;
	
	//Messages
	protected boolean						mShowFinishMessage;
	
	//Missions
	protected int 							mOpenStagesOnMissionStart;
		
	//HUD
	protected boolean						mHideUI;
	
	/**
	 * True when the mission's stored best result is above zero; it decides whether the best-result
	 * line appears in the requirements menu.
	 */
	protected boolean						mBestResultExists;
	
	//Bikes
	protected Bike[]						mBikes;
	/**
	 * The player bike and its ghost; tickGame treats mBikes[1] as the ghost slot for the
	 * visibility option.
	 */
	protected Bike							mActiveBike;
	protected Bike							mActiveGhost;
	/**
	 * Track positions read in initMission; both are -1 when the mission has no section.
	 */
	protected int							mSpawnPosition;
	protected int							mFinishPosition;

	//Replays
	private byte[]							mLostGame;
	/**
	 * Last recording per mission, kept only in memory; it backs CONDITION_REPLAY_AVAILABLE and is
	 * not saved.
	 */
	protected byte[][]						mReplaysPerMission;
	/**
	 * Recording of each mission's record run, written by saveHighscore and read back by
	 * loadHighscore, so ghosts survive restarts.
	 */
	protected byte[][]						mGhostsPerMission;
	protected int							mCurrentTrick;
	/**
	 * Tricks required by the current tutorial; OR-ed with mUnlockedTricks so a tutorial can ask
	 * for tricks that are not unlocked yet.
	 */
	protected int							mCurrentTutorialTricks;
	protected boolean						mIsReplay;
	protected boolean						mIsFullEvent;
	protected boolean						mIsDemo;
	/**
	 * True when a replay was started from menu 30, so finishing it goes back to that menu instead
	 * of restarting the mission.
	 */
	private boolean							mDemoStartedFromEventFinished;
	
	/**
	 * Copy of the framework viewport taken in screenSizeChanged; HUD and touch layout are computed
	 * from it.
	 */
	protected Rect mGameViewPort;
	
	IMoreGames mMoreGames;
	
	/**
	 * Points the menu base at this game's resources, uses STORE_OPTIONS for options and makes room
	 * for two bikes and 50 per-mission replays.
	 */
	public Game() {
		setMenuDefinitions( 339 );

		setTextMapping( 290 );

		setVisualOptions( 328 );

		setCheats( 253 );

		setOptionsStoreIndex( STORE_OPTIONS );

		mBikes = new Bike[ 2 ];
		mReplaysPerMission = new byte[ 50 ][];
		mGameViewPort = new Rect();
	}

	/**
	 * Expands an achievement entry: it adds a row of a spacer and a text box under the item unless
	 * a row (type 20) is already there, so repeated activation adds no duplicates.
	 */
	private void achievementClicked(int achievementIndex) {
		Widget widget = getGuiRoot().findByWidgetType(35).findByMenuItemID(achievementIndex);

		if( widget.findByWidgetType( 20 ) == null ) {
			// The description is shown when value 6 is 1 or when value 5, the stored unlock time,
			// is non-zero; otherwise a fixed text replaces it.
			final boolean showDescription = ( RM.getValue( Res.DATA_ACHIEVEMENTS, achievementIndex, 6 ) == 1 ) | ( RM.getValue( Res.DATA_ACHIEVEMENTS, achievementIndex, 5 ) != 0 );
			final int text = showDescription ? RM.getValue( Res.DATA_ACHIEVEMENTS, achievementIndex, 1 ) : 260;

			Widget row = new Widget();
			row.initFromType( 254, 20 );
			row.setLayout( 0 );
			row.setAnchor( 20 );
					
			Widget rectangle = new Widget();
			rectangle.initFromType( 254, 26 );
			rectangle.setAnchor( 4 );
			rectangle.setFixedSize( Text.getFontHeight( 4 ), 1 );
			rectangle.setSizeFlags( 24 );
			rectangle.setColor( MENU_ACHIEVEMENTS_SPACER_COLOR );
			rectangle.setFill( true );
						
			Widget widgetText = new Widget();
			widgetText.initFromType( 254, 16 );
			widgetText.setAnchor( 4 );
			widgetText.setSizeFlags( 4 );
			widgetText.setColor( MENU_ACHIEVEMENTS_TEXTBOX_COLOR );
			widgetText.setFill( true );
			widgetText.setText( text );
			
			row.addChild( rectangle );
			row.addChild( widgetText );
			widget.addChild( row );
			// New children need a fresh layout before the list can draw them.
			executeAction( ACTION_LAYOUT );
		}
	}
	
	/**
	 * Undoes achievementClicked by removing the expansion row if present, so the entry folds when
	 * focus leaves it.
	 */
	private void achievementDeactivated(int achievementIndex) {
		Widget widget = getGuiRoot().findByWidgetType(35).findByMenuItemID(achievementIndex);
		
		Widget row = widget.findByWidgetType( 20 );
		
		if( row != null ) {
			widget.removeChild( row );
		}
	}

	/**
	 * getDistance to the finish below zero means the bike has passed the line; only the active
	 * bike in interactive play triggers the result, and only once.
	 */
	private boolean checkFinish( Bike bike ) {
		if( !bike.isCrashed() && bike.getDistance( mFinishPosition ) < 0 ) {
			bike.setCrossedFinishLine();

			if( isInterActive() && !mMissionFinishLineCrossed && bike == mActiveBike ) {
				onFinishlineCrossed( bike );
			}

			// Brakes the bike on every keyframe past the line; returning true makes
			// handlePhysicsInput ignore the player's keys from then on.
			bike.forceBrake( mHeights );

			return true;
		}

		return false;
	}

	/**
	 * Opens the intro menu 26 when the mission has an intro text; ACTION_SELECT_BIKE starts the
	 * game directly only when this returns false.
	 */
	private boolean checkIntroText() {
		if( mMissionIntroText >= 0 ) {
			pushMenu( 26 );

			return true;
		}

		return false;
	}

	/**
	 * Builds the concrete game by class name at run time; the cast to Game fails if that class
	 * does not extend it.
	 */
	public static MainThread create() {
		return (Game) createClass("game3d.Game3d");
	}

	/**
	 * Fills the achievements list: one selectable item per row of the resource, whose activate and
	 * deactivate actions expand and fold its description.
	 */
	private void createAchievementsMenu(Widget items, int resource) {
		int menuID = RM.getValue(mMenuDefinition, 3);
		int layoutID = RM.getValue(mMenuDefinition, 4);
		int count = RM.getHeight(resource);
		
		int index = 0;
		for (int i = 0; i < count; i++) {
			int titleText = RM.getValue(resource, i, 0);
			int descriptionText = RM.getValue(resource, i, 2);
			int totalCount = RM.getValue(resource, i, 3);
			int condition = RM.getValue(resource, i, 5);

			Widget item = new Widget();
			item.initWidget(menuID, layoutID, 34);

			item.setSelectable( true );
			item.setActivateAction( createAction( ACTION_ACHIEVEMENT_CLICKED, i ) );
			item.setDeactivateAction( createAction( ACTION_ACHIEVEMENT_DEACTIVATED, i ) );
			
			Widget title = item.getChild(0);
			Widget description = item.getChild(1);

			// An unlocked achievement gets a fixed text, one with no target count another text,
			// and a statistic-based one (condition type 24) gets "current out of total", e.g. 7 of
			// 10 crashes; other types keep their buffer as it is.
			if (condition != 0) {
				Text.setString(descriptionText, Text.t(0x97));
			} else {
				if (totalCount == 0) {
					Text.setString(descriptionText, Text.t(0x9e));
				} else {
					int conditionToCheck = RM.getValue(resource, i, 4);
					int conditionType = getCondition(conditionToCheck);

					if (conditionType == 24) {
						int current = RM.getValue(Res.DATA_STATISTICS, getConditionParam0(conditionToCheck), 4);
						int total = getConditionParam1(conditionToCheck);
						Text.setString(descriptionText, Text.formatAsXoutofY(current, total));
					}
				}
			}

			title.setSpacing(8, 0);
			description.setSpacing(8, 0);

			title.setText(titleText);
			description.setText(descriptionText);

			// addWidget returns the next insertion index, which has to be passed back so items
			// keep their order.
			index = addWidget(items, item, index);
		}
	}
	
	/**
	 * Adds the three stat rows; updateBikeSelectionMenu later fills children 0–2 of this container
	 * in the same order.
	 */
	private void createBikeSelectionMenu( Widget menu ) {
		Widget container = menu.findByWidgetType( 58 );
		
		int[] bikeStats = new int[] { 0x148, 0x149, 0x14a };
				
		for( int i = 0; i < 3; ++i ) {
			Widget row = new Widget();
			row.initWidget(254, 255, 6);
						
			container.addChild( row );
			
			row.setTextRecursive( bikeStats[ i ] );
		}
	}

	/**
	 * Lays the menu out first, then focuses the single button so its ACTION_TUTORIAL_OK (which
	 * pushes menu 11) fires on confirm.
	 */
	private void createIntroMenu(Widget menu) {
		menu.validate( mMenuViewPort, this );

		Widget title = menu.findByWidgetType( 6 );
		title.setText( 0x132 );

		Widget b1 = menu.findByWidgetType(12);
		itemActivated(b1);
		b1.setClickAction(createAction(ACTION_TUTORIAL_OK, 0));

		Widget mission = menu.findByWidgetType( 0xf );
		mission.setText( mMissionIntroText );
	}

	/**
	 * Builds the result screen. On success it adds one star per star gained, the new-unlock
	 * widgets and a success colour; on failure a failure colour, a feedback text and, for
	 * performer missions, the icons of required tricks that were not done.
	 */
	private void createMissionResultsMenu( Widget menu ) {
		menu.validate( mMenuViewPort, this );

		Widget b1 = menu.findByWidgetType(0x43);

		if (evaluateCondition(CONDITION_MISSION_SUCCEEDED)) {
			if (mStarsGained > 0) {
				Widget stars = menu.findByWidgetType(0x3f);

				for( int i = 0; i < mStarsGained; ++i ) {
					Widget star = new Widget();
					star.initFromType(254, 54);
					
					stars.addChild( star );
				}

				// The unlock widgets are moved into this menu and the list is cleared afterwards,
				// so they are not added a second time.
				if (mNewUnlocks != null) {
					Widget unlocks = menu.findByWidgetType(0x41);

					for( int i = 0; i < mNewUnlocks.size(); ++i ) {
						unlocks.addChild( ( Widget ) mNewUnlocks.elementAt( i ) );
					}
					
					Widget screen = menu.findByWidgetType( 0x42 );

					if (screen != null) {
						Widget ticker = new Widget();
						ticker.initFromType(254, 44);
						
						screen.addChild( ticker );
					}
				}
				
				mNewUnlocks = null;
			}

			b1.setText(0x9c);
			itemActivated(b1);
			b1.setClickAction(createAction(ACTION_CONFIRM_RESULTS, 0));

			Widget main = menu.findByWidgetType(0x44);

			main.setColor(RESULT_SUCCESS_COLOR);
			main.setFill(true);
		} else {
			Widget main = menu.findByWidgetType(0x44);

			b1.setText(0x9d);
			itemActivated(b1);
			b1.setClickAction(createAction(ACTION_CONFIRM_RESULTS, 0));

			main.setColor(RESULT_FAILURE_COLOR);

			Widget feedback = new Widget();
			feedback.initFromType(254, 70);
			feedback.setText(0x58);
			Widget screen = main.findByWidgetType(71);

			if (mMissionType == TYPE_PERFORMER) {
				// getRequirementsMask sets the bits of tricks not performed, so AND-ing with the
				// required set leaves only the missing tricks.
				int requirementsMask = getRequirementsMask( mActiveBike );
				Widget container = createPerformerLimitsContainer( mMission, 0, requirementsMask );

				container.setAnchor( 3 );
 
				screen.addChild( container );
				screen.setLayout( 2 );
				screen.setAnchor( 3 );
				screen.setSizeFlags( 0 );

				feedback.setAnchor( 6 );
				feedback.setAlignment( 6 );
				feedback.setSizeFlags( 0 );
				feedback.setSpacing( 10, 0 );
			}

			screen.addChild(feedback);

			main.setFill(true);
		}
	}

	/**
	 * Decorates the mission list: entries whose click action is ACTION_PREPARE_MISSION get a medal
	 * icon (a locked cup frame when the mission is not available) and a type name when none is set
	 * yet.
	 */
	private void createMissionsMenu( Widget menu ) {
		Widget container = menu.findByWidgetType( 22 );

		int numChildren = container.getNumChildren();
		
		for( int i = 0; i < numChildren; ++i ) {
			Widget entry = container.getChild( i );
						
			int action = entry.getClickAction();

			if( getAction( action ) == ACTION_PREPARE_MISSION ) {
				int mission = getActionParam( action );

				int medalIconRes = RM.encodeSprite( Sprites.SPRITE_CUPS, 4 );

				if( isMissionAvailable( mission ) ) {
					medalIconRes = RM.getValue( Res.DATA_MEDALS, getMissionMedal( mission ), MEDALS_ICON );
				}

				Widget medalIconWidget = entry.findByType( 0 );
				
				if( medalIconWidget != null ) {
					Widget parent = entry.find( medalIconWidget.getParentUniqueID() );
					
					parent.setLayout( 2 );
					
					medalIconWidget.setImage( medalIconRes );
				}

				Widget missionTypeWidget = entry.findByType( 1 );

				if( missionTypeWidget.getText() < 0 ) {
					missionTypeWidget.setText( getMissionTypeName( mission ) );
				}
			}
		}
	}

	/**
	 * Makes one icon per set bit of the trick set for the medal index (value 10 - medal) masked by
	 * requirementsMask; for example a result of 0b101 shows tricks 0 and 2.
	 */
	private Widget createPerformerLimitsContainer( int mission, int medal, int requirementsMask ) {
		int tricks = RM.getValue( Res.DATA_MISSIONS, mMission, 10 - medal );
		int set = tricks & requirementsMask;
							
		Widget container = new Widget();
		container.initFromType(254, 50);

		for( int i = 0; i < 12; ++i ) {
			if( ( set >> i & 1 ) != 0 ) {
				Widget icon = new Widget();
				icon.initFromType(254, 55);
				
				icon.setImage( RM.encodeSprite( Sprites.SPRITE_MENU_TRICKS, i ) );
				
				container.addChild( icon );
			}
		}
		
		return container;
	}

	/**
	 * Requirements menu: one star per star still needed for the next unlock, then a medal widget,
	 * and for performer missions the required tricks of each of the three medal columns placed
	 * before that column's medal.
	 */
	private void createRequirementsMenu(Widget menu) {
		Widget lineup = menu.findByID(44);

		if( !mBestResultExists ) {
			lineup.setListItem( 2 );
		}
		
		for( int i = 0; i < mPrepareMissionStarsLeft; ++i ) {
			Widget star = new Widget();
			star.initFromType( 254, 54 );
			
			lineup.addChild( star );
		}

		Widget firstMedal = new Widget();
		firstMedal.initFromType(254, 52);
		lineup.addChild(firstMedal);

		if (mNextMissionType == TYPE_PERFORMER) {
			Widget cols = menu.findFirst(48, -1);

			for( int i = 0; i < 3; ++i ) {
				Widget col = cols.getChild(i);
				Widget colMedal = col.findByWidgetType(52);

				// An all-ones mask keeps every required trick, since this screen shows targets
				// rather than missing tricks.
				Widget restrictions = createPerformerLimitsContainer( mMission, i, 0xFFFFFFFF );

				col.addChild( colMedal.getChildIndex(), restrictions );
			}
		}

		fixRequirementsMenu(menu);
	}

	/**
	 * Fills the statistics list from the resource, skipping rows flagged hidden and formatting
	 * each value into its own text buffer before building the item.
	 */
	private void createStatisticsMenu(Widget items, int resource) {
		int menuID = RM.getValue(mMenuDefinition, 3);
		int layoutID = RM.getValue(mMenuDefinition, 4);
		int count = RM.getHeight(resource);

		int index = 0;
		for (int i = 0; i < count; i++) {
			int titleText = RM.getValue(resource, i, 0);
			int value = RM.getValue(resource, i, 4);
			int valueBufferIndex = RM.getValue(resource, i, 3);
			int type = RM.getValue(resource, i, 2);
			int filter = RM.getValue(resource, i, 5);

			if ((filter & STAT_FLAG_HIDDEN) != 0) {
				continue;
			}

			switch (type) {
				case STAT_FORMAT_DISTANCE:
					// Distances are scaled by 1380/1024 before formatting; for example a stored
					// 1024 is shown as 1380.
					Text.setString(valueBufferIndex, Text.formatAsDistance((value * DISTANCE_CORRECTION) >> 10));
					break;
				case STAT_FORMAT_TIME:
					Text.setString(valueBufferIndex, Text.formatAsTime(value));
					break;
				case STAT_FORMAT_PERCENTAGE:
					Text.setString(valueBufferIndex, Text.formatAsPercentage(value));
					break;
				default:
					Text.setString(valueBufferIndex, String.valueOf(value));
					break;
			}

			Widget item = new Widget();
			item.initWidget(menuID, layoutID, 34);

			Widget title = item.getChild(0);
			Widget valueWidget = item.getChild(1);

			title.setSpacing(8, 0);
			valueWidget.setSpacing(8, 0);

			title.setText(titleText);
			valueWidget.setText(valueBufferIndex);

			index = addWidget(items, item, index);
		}
	}

	/**
	 * Trick book: for each unlocked trick it adds a row with level icon, key name, trick image,
	 * name and score text, and inserts a level header before the first row at or above that level.
	 */
	private void createTrickBookMenu( Widget menu ) {
		int shownLevels = 0;

		int index = 0;
		
		for( int i = 0; i < 12; ++i ) {
			if( isTrickUnlocked( i ) ) {				
				for( int l = 0; l < 3; ++l ) {
					// A header goes in for each level at or below the trick's level not yet shown,
					// so if trick 5 is the first unlocked, headers for levels 0 and 1 both appear
					// before it.
					if( ( i >= ( l * 4 ) ) && ( ( shownLevels & ( 1 << l ) ) == 0 ) ) {
						Widget levelDivider = new Widget();
						levelDivider.initFromType( 254, 36 );
						levelDivider.setAnchor( 3 );
						levelDivider.setLayout( 2 );
						
						Widget levelTitle = new Widget();
						levelTitle.initFromType( 254, 30 );
						levelTitle.setText( sInsanityLevelNames[ l ] );
						levelTitle.setAnchor( 3 );
						levelTitle.setAlignment( 3 );
						levelDivider.addChild( levelTitle );

						index = addWidget( menu, levelDivider, index );
						
						shownLevels |= ( 1 << l );
					}
				}
				
				Widget row = new Widget();
				row.initFromType( 254, 36 );
				row.setLayout( 2 );
				row.setSelectable( false );
				
				Widget rowLeft = new Widget();
				rowLeft.initFromType( 254, 26 );
				
				row.addChild( rowLeft );

				Widget indexLevels = new Widget();
				indexLevels.initFromType( 254, 27 );

				// shownLevels is 1, 3 or 7 after levels one, two or three have appeared, and the
				// matching insanity sprite marks the row.
				if( shownLevels == ( 1 << 0 ) ) {
					indexLevels.setImage( RM.encodeSprite( Sprites.SPRITE_HUD_INSANITY_01, 2 ) );
				}
				
				if( shownLevels == ( ( 1 << 0 ) | ( 1 << 1 ) ) ) {
					indexLevels.setImage( RM.encodeSprite( Sprites.SPRITE_HUD_INSANITY_02, 2 ) );
				}
							
				if( shownLevels == ( ( 1 << 0 ) | ( 1 << 1 ) | ( 1 << 2 ) ) ) {
					indexLevels.setImage( RM.encodeSprite( Sprites.SPRITE_HUD_INSANITY_03, 2 ) );
				}

				row.addChild( indexLevels );

				Widget key = new Widget();
				key.initFromType( 254, 30 );
				key.setText( sTrickKeyNames[ i & 3 ] );
				key.setAnchor( 3 );

				row.addChild( key );
				
				Widget image = new Widget();
				image.initFromType( 254, 27 );			
				image.setImage( RM.encodeSprite( Sprites.SPRITE_MENU_TRICKS, i ) );

				row.addChild( image );
				
				Widget col = new Widget();
				col.initFromType( 254, 20 );
				col.setLayout( 4 );
				col.setAnchor( 20 );
								
				Widget scoreText = new Widget();
				scoreText.initFromType( 254, 30 );
				scoreText.setFont( 4 );
				scoreText.setText( RM.getValue( Res.DATA_TRICKS, i, Tricks.TRICKS_NAME ) );

				col.addChild( scoreText );
				
				scoreText = new Widget();
				scoreText.initFromType( 254, 30 );
				scoreText.setFont( 4 );
				
				int desc = RM.getValue( Res.DATA_TRICKS, i, Tricks.TRICKS_SCORE_NAME );

				scoreText.setText( desc );

				col.addChild( scoreText );

				row.addChild( col );

				index = addWidget( menu, row, index );
			}
		}
	}
	
	/**
	 * Writes the decimal digits of score right-aligned into digits and returns how many were
	 * written; 305 gives '3','0','5' in the last three slots and 3, and 0 gives "0" and 1.
	 */
	private int digitize( int score, char[] digits ) {
		int length = 1;
		for( int pos = SCORE_MAXLEN - 1; pos > -1; --pos ) {
			digits[ pos ] = ( char )( ( score % 10 ) + 0x30 );
			score /= 10;
			if( score <= 0 ) {
				break;
			}
			++length;
		}
		return length;
	}
	
	/**
	 * Tiles the sprite across width under a clip so the last tile is cut off exactly; when
	 * clipRect reports nothing visible, e.g. for zero width, no tile is drawn.
	 */
	private void drawBar( ITBGraphics g, int resource, int state, int x, int y, int width ) {
		int spriteWidth = RM.getSpriteWidth( resource );
		int spriteHeight = RM.getSpriteHeight( resource );
		
		g.pushClip();
		
		if( g.clipRect( x, y, width, spriteHeight ) ) {
			int endX = x + width;
			for( ; x < endX; x += spriteWidth ) {
				g.drawSprite( resource, x, y, state );
			}
		}
		
		g.popClip();
	}
	
	/**
	 * Draws the two-part insanity meter and its three buttons. Insanity runs from 0 to 2048: the
	 * left bar shows 0–1024 and the right bar 1024–2048, each split into current, pending and
	 * empty parts.
	 */
	private void drawHudInsanityBar( ITBGraphics g ) {
		g.pushClip();
		
		g.setColor( 0xFFFFFFFF );
		
		final int currentInsanity = mActiveBike.getInsanity(),
				  pendingInsanity = mActiveBike.getPendingInsanity();
		
		Rect rect = mHudAreas[ HUD_AREA_INSANITY_01 ];

		final int headerWidth = RM.getSpriteWidth( Sprites.SPRITE_HUD_INSANITY_01 ),
				  barOffset = 1,
				  leftStart = mGameViewPort.left + ( ( mGameViewPort.getWidth() * HUD_SPACING_WIDTH ) >> 10 ),
				  leftBarStart = leftStart + headerWidth + barOffset,
				  centerX = mGameViewPort.getCenterX(),
				  rightStart = centerX - headerWidth / 2 - 1,
				  rightBarStart = rightStart + headerWidth + barOffset,
				  maxBarWidth = rightStart - leftStart - headerWidth - ( barOffset << 1 ),
				  leftBarEnd = leftBarStart + maxBarWidth,
				  rightBarEnd = rightBarStart + maxBarWidth;
		
		// For current 512 and pending 256 the left bar is half full plus a quarter pending and the
		// right bar empty; for current 1536 the left bar is full and the right bar half full.
		final int	leftCurrentVal = FM.clamp( currentInsanity, 0, 1024 ),
					leftFillVal = FM.clamp( currentInsanity, 1 << 10, 1 << 11 ) - ( 1 << 10 ),
					rightCurrentVal = FM.clamp( currentInsanity + pendingInsanity, leftCurrentVal, 1 << 10 ) - leftCurrentVal;
					
		//Left insanity meter
		
		//Current
		int width = ( leftCurrentVal * maxBarWidth ) >> 10;
		
		// Each part is val × maxBarWidth >> 10 pixels wide, so 512 on a 100 px bar fills 50 px.
		drawBar( g, 5, 2, leftBarStart, mHudInsanityBarTop, width );
		
		int renderPos = leftBarStart + width;
		
		//Pending
		if( rightCurrentVal > 0 ) {
			width = ( rightCurrentVal * maxBarWidth ) >> 10;
			
			drawBar( g, 5, 1, leftBarStart + ( ( leftCurrentVal * maxBarWidth ) >> 10 ), mHudInsanityBarTop, width );
			
			renderPos += width;
		}
		
		//Empty
		drawBar( g, 5, 0, renderPos, mHudInsanityBarTop, leftBarEnd - renderPos );
		
		//Right insanity meter
		
		//Current
		width = ( leftFillVal * maxBarWidth ) >> 10;
		
		drawBar( g, 5, 2, rightBarStart, mHudInsanityBarTop, width );
		
		renderPos = rightBarStart + width;

		//Pending
		final int rightFillVal = FM.clamp( currentInsanity + pendingInsanity, leftFillVal, 1 << 11 ) - leftFillVal - ( 1 << 10 );

		// The pending part of the right bar appears only once current plus pending passes 1024;
		// below that the value is zero or negative and nothing is drawn.
		if( rightFillVal > 0 ) {
			width = ( rightFillVal * maxBarWidth ) >> 10;
			
			drawBar( g, 5, 1, rightBarStart + ( ( leftFillVal * maxBarWidth ) >> 10 ), mHudInsanityBarTop, width );

			renderPos += width;
		}
		
		//Empty
		drawBar( g, 5, 0, renderPos, mHudInsanityBarTop, rightBarEnd - renderPos );
		
		//Icons
		final int pulse = getHudPulse();
		
		//First button
		rect = mHudAreas[ HUD_AREA_INSANITY_01 ];
		
		// Active buttons pulse, or use the fixed pressed scale while held; inactive ones are drawn
		// at normal size with the frame of their state.
		if( mHudAreasActive[ HUD_AREA_INSANITY_01 ] ) {
			int pulseInteract = !mHudAreasPressed[ HUD_AREA_INSANITY_01 ]
								? pulse
								: HUD_TOUCH_PRESSED_SCALE;
								
			g.drawSpriteScaled( 2, rect.getCenterX(), rect.getCenterY(), getHudInsanityState( 0 ), 3, pulseInteract );
		} else {
			g.drawSpriteAligned( 2, rect.getCenterX(), rect.getCenterY(), getHudInsanityState( 0 ), 3 );
		}

		//Second button
		rect = mHudAreas[ HUD_AREA_INSANITY_02 ];
		
		if( mHudAreasActive[ HUD_AREA_INSANITY_02 ] ) {
			int pulseInteract = !mHudAreasPressed[ HUD_AREA_INSANITY_02 ]
								? pulse
								: HUD_TOUCH_PRESSED_SCALE;
								
			g.drawSpriteScaled( 3, rect.getCenterX(), rect.getCenterY(), getHudInsanityState( 1 ), 3, pulseInteract );
		} else {
			g.drawSpriteAligned( 3, rect.getCenterX(), rect.getCenterY(), getHudInsanityState( 1 ), 3 );
		}		
		
		//Third button
		rect = mHudAreas[ HUD_AREA_INSANITY_03 ];
		
		if( mHudAreasActive[ HUD_AREA_INSANITY_03 ] ) {
			int pulseInteract = !mHudAreasPressed[ HUD_AREA_INSANITY_03 ]
								? pulse
								: HUD_TOUCH_PRESSED_SCALE;
								
			g.drawSpriteScaled( 4, rect.getCenterX(), rect.getCenterY(), getHudInsanityState( 2 ), 3, pulseInteract );
		} else {
			g.drawSpriteAligned( 4, rect.getCenterX(), rect.getCenterY(), getHudInsanityState( 2 ), 3 );
		}
				
		// The clip is set to the full screen before being restored.
		g.setClip(0, 0, getScreenWidth(), getScreenHeight() );
		g.popClip();
	}
		
	/**
	 * Draws the main score or time at the top centre and, below it, the pending score and the
	 * score tags.
	 */
	private void drawHudScore( ITBGraphics g ) {
		final Bike visibleBike = mActiveBike;
		
		if( isTimeBasedEvent( mMissionType ) ) {
			// Time events convert ticks with VIRTUAL_FRAME_TIME, 60 per tick, so 100 ticks are
			// passed to formatAsTime as 6000.
			final int timeFormatted = ( ( visibleBike.getTimeTicks() * VIRTUAL_FRAME_TIME ) >> 10 );
			final char[] charBuffer = Text.formatAsTime( timeFormatted ).toCharArray();
					  
			int len = charBuffer.length;
			
			g.setColor( 0xFFFFFFFF );
			drawVectorText( g, charBuffer, len, mScoreSizeBig, mScoreSizeBig, mViewPortCenterX, 5, 17 );
		} else {
			int value = visibleBike.getScore();

			// On a score change the buffers are swapped, the new digits made and moved to the
			// front, and the old digits lined up with them so each column rolls from old to new.
			if( value != mScoreNew ) {
				mScoreNew = value;

				//Transition
				mScoreTransition = 0;
				
				{
					char[] temp = mScoreOldChars;
					mScoreOldChars = mScoreNewChars;
					mScoreOldCharsLen = mScoreNewCharsLen;
					mScoreNewChars = temp;
				}
				
				mScoreNewCharsLen = digitize( value, mScoreNewChars );
				
				System.arraycopy( mScoreNewChars, SCORE_MAXLEN - mScoreNewCharsLen, mScoreNewChars, 0, mScoreNewCharsLen );

				if( mScoreOldCharsLen != mScoreNewCharsLen ) {
					final int diff = mScoreNewCharsLen - mScoreOldCharsLen;

					if( diff > 0 ) {
						// When the score gets longer the old digits move right by the difference
						// and the front is filled with 0xFF, which drawVectorChar draws as
						// nothing; for 95 → 105 the old row becomes blank, '9', '5'.
						System.arraycopy( mScoreOldChars, SCORE_MAXLEN - mScoreOldCharsLen, mScoreOldChars, diff, mScoreOldCharsLen );
						
						for( int i = 0; i < diff; ++i ) {
							mScoreOldChars[ i ] = 0xFF;
						}
					} else {
						for( int i = 0; i < mScoreNewCharsLen; ++i ) {
							mScoreOldChars[ i ] = 0xFF;
						}
					}
				}
			}
			
			g.setColor( 0xFFFFFFFF );

			//Main score
			if( mScoreTransition >= 1024 ) {
				// When no transition is running the score is drawn normally, centred.
				drawVectorText( g, mScoreNewChars, mScoreNewCharsLen, mScoreSizeBig, mScoreSizeBig, mViewPortCenterX, 5, 17 );
			} else {
				// A zero-length call only fills the glyph grid for this size, which the
				// per-character drawVectorChar calls below depend on.
				drawVectorText( g, mScoreNewChars, 0, mScoreSizeBig, mScoreSizeBig, 0, 0, 0 );

				// Half the drawn width in fixed point: length × 1.5 × size, less half a glyph,
				// halved, so the string is centred on mViewPortCenterX.
				final int stringWidth = ( ( ( ( mScoreNewCharsLen * mScoreSizeBig * VECTORFONT_SPACING ) >> 10 ) - mScoreSizeBig / 2 ) >> 1 );
				
				int stringX = ( mViewPortCenterX << 10 ) - stringWidth,

					stepX = ( mScoreSizeBig * VECTORFONT_SPACING ) >> 10,
					stepY = stepX >> 10;
							
				g.pushClip();
				
				// Clips to one line of digits so the old digit rising out and the new one rising
				// in are hidden outside the score row.
				g.setClip( stringX >> 10, 5, ( mScoreNewCharsLen * stepX ) >> 10, mScoreSizeBig >> 10 );
								
				// Each column starts later by 1024 / length, so the digits roll from left to
				// right.
				final int colDelay = ( 1 << 10 ) / mScoreNewCharsLen;

				for( int i = 0; i < mScoreNewCharsLen; ++i ) {
					// y slides from 5 down to 5 - stepY over the last third (1024/341 ≈ 3) of each
					// column's window: the old digit starts in the row and the new one stepY below
					// it.
					int x = ( ( ( i * stepX ) + stringX ) >> 10 ),
						y = FM.clamp( ( ( ( 1024 - mScoreTransition ) - i * colDelay ) * stepY ) / 341, 0, stepY ) + ( 5 - stepY );
					
					drawVectorChar( g, mScoreOldChars[ i ], x, y );
					drawVectorChar( g, mScoreNewChars[ i ], x, y + stepY );
				}
				
				g.popClip();
				
				// A step of 128 per drawn frame finishes the roll in eight frames.
				final int transitionTimeIncrement = ( 1024 / 8 );
				
				mScoreTransition += transitionTimeIncrement;
			}

			g.setColor( 0xFFFFFFFF );

			int scoreTagGap = 4;
			
			//Pending score
			{
				// The pending score is redrawn only when it changes and is hidden while it is zero
				// or less.
				int pendingScore = visibleBike.getPendingScore();
				
				if( pendingScore > 0 ) {
					if( pendingScore != mPendingScoreNew ) {
						mPendingScoreNew = pendingScore;
						mPendingScoreCharsLen = digitize( pendingScore, mPendingScoreChars );
						System.arraycopy( mPendingScoreChars, SCORE_MAXLEN - mPendingScoreCharsLen, mPendingScoreChars, 0, mPendingScoreCharsLen );
					}

					int pendingScoreY = ( 5 ) + ( ( mScoreSizeBig >> 10 ) + scoreTagGap );
					
					g.setColor( 0xFF00CCF6 );
					drawVectorText( g, mPendingScoreChars, mPendingScoreCharsLen, mScoreSizeSmall, mScoreSizeSmall, mViewPortCenterX, pendingScoreY, 17 );
					
					pendingScoreY += ( mScoreSizeSmall >> 10 ) + scoreTagGap;
				
					//Score tags
					final int scoreTagCharsLength = visibleBike.getScoreTagCharsLength(),
							  scoreTagCharsStart = visibleBike.getScoreTagCharsStart();

					final char[][] scoreTagChars = visibleBike.getScoreTagChars();
					final int[] scoreTagCharsFrames = visibleBike.getScoreTagCharsFrames();
				
					// Score tags sit in a ring of three starting at the bike's start index; frame
					// -1 draws at full size, frame 0 one pixel smaller and frame n at size × (2n +
					// 3) / 3, e.g. frame 3 at three times the size.
					for( int i = 0; i < scoreTagCharsLength; ++i ) {
						int pos = ( scoreTagCharsStart + i ) % 3;
						char[] charBuffer = scoreTagChars[ pos ];
						
						int frame = scoreTagCharsFrames[ pos ];
				
						int size;
						
						if( frame == -1 ) {
							size = mScoreSizeBig;
						} else if( frame == 0 ) {	
							size = mScoreSizeBig - ( 1 << 10 );
						} else {
							size = ( ( mScoreSizeBig * ( ( frame << 1 ) + 3 ) ) / 3 );
						}

						g.setColor( mScoreTagColors[ frame < 0 ? 0 : ( frame > 3 ? 3 : frame ) ] );

						drawVectorText( g, charBuffer, charBuffer.length, size, size, mViewPortCenterX, pendingScoreY, 17 );
					}
					
					// Tells the bike a frame of tags was drawn, after the loop has read them.
					visibleBike.scoreTagsUpdate();
				}
			}
		}
	}
		
	/**
	 * Centres the queued trick icons above the insanity bar with 4 px gaps, reading the bike's
	 * queue as a ring of three from its start index.
	 */
	private void drawHudTrickQueue( ITBGraphics g ) {
		final Bike visibleBike = mActiveBike;
		
		if( visibleBike.mTrickQueueLength > 0 ) {
			int rectWidth = RM.getSpriteWidth( Sprites.SPRITE_HUD_TRICKS_SMALL ),
				startPosX = visibleBike.mTrickQueueLength * rectWidth + ( visibleBike.mTrickQueueLength - 1 ) * 4;
			// For three icons 20 px wide the run is 3 × 20 + 2 × 4 = 68 px, and the start moves
			// left by (68 - 20) / 2 = 24 px from the centre.
			startPosX = mViewPortCenterX - ( ( startPosX - rectWidth ) >> 1 );
				
			final int renderY = mHudInsanityBarTop - 5 - rectWidth;

			for( int i = 0; i < visibleBike.mTrickQueueLength; ++i ) {
				final int rectX = startPosX + ( ( rectWidth + 4 ) * i ) - 1;
				
				g.drawSprite( 8, rectX, renderY, visibleBike.mTrickIdQueue[ ( visibleBike.mTrickQueueStart + i ) % 3 ] );
			}
		}
	}

	/**
	 * Trick ids are level × 4 plus direction: 0 left, 1 right, 2 up, 3 down, each drawn at its HUD
	 * area.
	 */
	private void drawHudTrickIcons( ITBGraphics g ) {
		g.pushClip();

		drawTrickIcon( g, mActiveBike.mTrickInputInsanity * 4 + 0, HUD_AREA_TRICK_LEFT );
		drawTrickIcon( g, mActiveBike.mTrickInputInsanity * 4 + 1, HUD_AREA_TRICK_RIGHT );
		drawTrickIcon( g, mActiveBike.mTrickInputInsanity * 4 + 2, HUD_AREA_TRICK_TOP );
		drawTrickIcon( g, mActiveBike.mTrickInputInsanity * 4 + 3, HUD_AREA_TRICK_BOTTOM );
		
		g.popClip();
	}

	/**
	 * An unlocked trick uses sprite 6 when its pending count is below 1 and sprite 7 otherwise,
	 * with the trick id as frame; a locked one uses sprite 9 frame 0. Only an available trick
	 * shows the pressed scale.
	 */
	private void drawTrickIcon( ITBGraphics g, int trickID, int buttonIndex ) {
		int spriteIndex = 0, frame = 0;
		boolean available = false;

		if( isTrickUnlocked( trickID ) ) {
			available = mActiveBike.mTrickListPending[ trickID ] < 1;
			
			spriteIndex = available
								? 6
								: 7;

			frame = trickID;
		} else {
			spriteIndex = 9;
		}
		
		Rect rect = mHudAreas[ buttonIndex ];
				
		int pulseInteract = available && mHudAreasPressed[ buttonIndex ]
								? HUD_TOUCH_PRESSED_SCALE
								: 1024;
		
		g.drawSpriteScaled( spriteIndex, rect.getCenterX(), rect.getCenterY(), frame, 3, pulseInteract );
	}

	/**
	 * Picks the slice of byte pairs for a character and draws one line per pair between grid
	 * points, offset to posX, posY in pixels. Letters ignore case; '0', '1', '5' and '8' reuse O,
	 * I, S and B, ',' and '-' share a shape, and any other character, including the 0xFF blank,
	 * draws nothing.
	 */
	private void drawVectorChar(ITBGraphics g, char c, int posX, int posY) {
		int startIndex = 0,
			endIndex = 0;

		switch (c) {
			case 'A':
			case 'a':
				startIndex = 0;
				endIndex = 7;
				break;
			case 'B':
			case 'b':
				startIndex = 8;
				endIndex = 17;
				break;
			case 'C':
			case 'c':
				startIndex = 18;
				endIndex = 23;
				break;
			case 'D':
			case 'd':
				startIndex = 24;
				endIndex = 33;
				break;
			case 'E':
			case 'e':
				startIndex = 34;
				endIndex = 41;
				break;
			case 'F':
			case 'f':
				startIndex = 42;
				endIndex = 47;
				break;
			case 'G':
			case 'g':
				startIndex = 48;
				endIndex = 57;
				break;
			case 'H':
			case 'h':
				startIndex = 58;
				endIndex = 63;
				break;
			case 'I':
			case 'i':
				startIndex = 64;
				endIndex = 69;
				break;
			case 'J':
			case 'j':
				startIndex = 70;
				endIndex = 75;
				break;
			case 'K':
			case 'k':
				startIndex = 76;
				endIndex = 83;
				break;
			case 'L':
			case 'l':
				startIndex = 84;
				endIndex = 87;
				break;
			case 'M':
			case 'm':
				startIndex = 88;
				endIndex = 95;
				break;
			case 'N':
			case 'n':
				startIndex = 96;
				endIndex = 101;
				break;
			case 'O':
			case 'o':
				startIndex = 102;
				endIndex = 109;
				break;
			case 'P':
			case 'p':
				startIndex = 110;
				endIndex = 117;
				break;
			case 'Q':
			case 'q':
				startIndex = 118;
				endIndex = 127;
				break;
			case 'R':
			case 'r':
				startIndex = 128;
				endIndex = 137;
				break;
			case 'S':
			case 's':
				startIndex = 138;
				endIndex = 147;
				break;
			case 'T':
			case 't':
				startIndex = 148;
				endIndex = 151;
				break;
			case 'U':
			case 'u':
				startIndex = 152;
				endIndex = 157;
				break;
			case 'V':
			case 'v':
				startIndex = 158;
				endIndex = 165;
				break;
			case 'W':
			case 'w':
				startIndex = 166;
				endIndex = 173;
				break;
			case 'X':
			case 'x':
				startIndex = 174;
				endIndex = 177;
				break;
			case 'Y':
			case 'y':
				startIndex = 178;
				endIndex = 183;
				break;
			case 'Z':
			case 'z':
				startIndex = 184;
				endIndex = 189;
				break;
			case '0':
				startIndex = 102;
				endIndex = 109;
				break;
			case '1':
				startIndex = 64;
				endIndex = 69;
				break;
			case '2':
				startIndex = 190;
				endIndex = 199;
				break;
			case '3':
				startIndex = 200;
				endIndex = 207;
				break;
			case '4':
				startIndex = 208;
				endIndex = 213;
				break;
			case '5':
				startIndex = 138;
				endIndex = 147;
				break;
			case '6':
				startIndex = 214;
				endIndex = 223;
				break;
			case '7':
				startIndex = 224;
				endIndex = 227;
				break;
			case '8':
				startIndex = 8;
				endIndex = 17;
				break;
			case '9':
				startIndex = 228;
				endIndex = 235;
				break;
			case ':':
				startIndex = 236;
				endIndex = 239;
				break;
			case '.':
				startIndex = 240;
				endIndex = 241;
				break;
			case '+':
				startIndex = 242;
				endIndex = 245;
				break;
			case ',':
			case '-':
				startIndex = 246;
				endIndex = 247;
				break;
		}

		byte[] buffer = mVectorFontCoords;
		byte fromIndex, toIndex;

		for (int i = startIndex; i < endIndex; i += 2) {
			fromIndex = buffer[i];
			toIndex = buffer[i + 1];
			
			g.drawLine( mVectorCoordsX[ fromIndex ] + posX, mVectorCoordsY[ fromIndex ] + posY, mVectorCoordsX[ toIndex ] + posX, mVectorCoordsY[ toIndex ] + posY );
		}
	}
	
	/**
	 * x and y are ten-bit fixed point and advance by the offsets after each character, so
	 * fractional spacing does not add up to drift.
	 */
	private void drawVectorChars(ITBGraphics g, char[] chars, int len, int x, int y, int offsetX, int offsetY) {
		for( int i = 0; i < len; ++i ) {
			drawVectorChar( g, chars[ i ], x >> 10, y >> 10 );

			x += offsetX;
			y += offsetY;
		}
	}

	/**
	 * Sets mCurrentMedal either from forcedMedal (any value of 0 or more) or from the mission's
	 * bronze, silver and gold limits for its type, records a new best and builds the result text,
	 * then awards stars when the medal beats the stored one.
	 */
	private void evaluateMissionSuccess(int medal, Bike bike) {
		mCurrentMedal = 0;

		if (medal > -1) {
			mCurrentMedal = medal;
		} else {
			int bronzeCondition = RM.getValue(Res.DATA_MISSIONS, mMission, MISSIONS_BRONZE);
			int silverCondition = RM.getValue(Res.DATA_MISSIONS, mMission, MISSIONS_SILVER);
			int goldCondition = RM.getValue(Res.DATA_MISSIONS, mMission, MISSIONS_GOLD);

			boolean evaluatingTime = false, evaluatingScore = false;

			switch (mMissionType) {
				case TYPE_TIMEATTACK:
				case TYPE_TIMETRIAL:
					evaluatingTime = true;
					mCurrentMedal = evaluateMissionSuccessTimeBased(bike, bronzeCondition, silverCondition, goldCondition);
					break;
				case TYPE_SHOWOFF:
					evaluatingScore = true;
					mCurrentMedal = evaluateMissionSuccessScoreBased(bike, bronzeCondition, silverCondition, goldCondition);
					break;
				case TYPE_PERFORMER:
					evaluatingScore = true;
					mCurrentMedal = evaluateMissionSuccessPerformer(bike, bronzeCondition, silverCondition, goldCondition, mMission);
					break;
				case TYPE_WHEELIE:
					evaluatingScore = true;
					mCurrentMedal = evaluateMissionSuccessScoreBased(bike, bronzeCondition, silverCondition, goldCondition);
					break;
				case TYPE_FLIPPER:
					evaluatingScore = true;
					mCurrentMedal = evaluateMissionSuccessScoreBased(bike, bronzeCondition, silverCondition, goldCondition);
					break;
			}

			// The best-result check below may set mNewRecord again, so it is cleared before that
			// check.
			mNewRecord = false;

			StringBuffer temp = new StringBuffer();
			int newResult = 0;

			if( evaluatingScore ) {
				newResult = bike.getScore();

				updateMissionBest(newResult, 1, temp);
				temp.append(newResult);
			} else if( evaluatingTime ) {
				newResult = bike.getTimeTicks();

				updateMissionBest( newResult, -1, temp );

				temp.append(getFormattedMainScore(TYPE_TIMEATTACK, newResult));
			}

			Text.setString( 0x9b, temp.toString() );
		}

		int entryIndex = mMission * 7;
		int prevMedal = mMissionsInfo[entryIndex + 1];

		int newMedal = mCurrentMedal;

		mStarsGained = 0;

		// Stars go only to an improved medal: going from bronze to gold pays the gold star count
		// minus the bronze star count, and the stored medal only ever rises.
		if (newMedal > prevMedal) {
			if( !mIsTutorial ) {
				int prevStars = RM.getValue(Res.DATA_MEDALS, prevMedal, MEDALS_STARS);
				int newStars = RM.getValue(Res.DATA_MEDALS, newMedal, MEDALS_STARS);

				mStarsGained = (newStars - prevStars);
				
				executeAction( createAction( ACTION_ADD_STARS, mStarsGained ) );
			}
			
			mMissionsInfo[entryIndex + 1] = mCurrentMedal;
		}

		evaluateMissionSuccessStats(mCurrentMedal);
	}

	/**
	 * Tests gold first, so the best medal whose score and trick requirements are both met is
	 * returned.
	 */
	private int evaluateMissionSuccessPerformer(Bike bike, int limitStarsBronze, int limitStarsSilver, int limitStarsGold, int mission) {
		int requirementsBronze = RM.getValue(Res.DATA_MISSIONS, mMission, MISSIONS_BRONZE_TRICKS);
		int requirementsSilver = RM.getValue(Res.DATA_MISSIONS, mMission, MISSIONS_SILVER_TRICKS);
		int requirementsGold = RM.getValue(Res.DATA_MISSIONS, mMission, MISSIONS_GOLD_TRICKS);

		if (evaluatePerformance(bike, limitStarsGold, requirementsGold)) {
			return MEDAL_GOLD;
		} else if (evaluatePerformance(bike, limitStarsSilver, requirementsSilver)) {
			return MEDAL_SILVER;
		} else if (evaluatePerformance(bike, limitStarsBronze, requirementsBronze)) {
			return MEDAL_BRONZE;
		}

		return MEDAL_NONE;
	}

	/**
	 * Higher is better: with limits 100, 200 and 300, a score of 250 is silver.
	 */
	private int evaluateMissionSuccessScoreBased(Bike bike, int limitBronze, int limitSilver, int limitGold) {
		int score = bike.getScore();

		if (score >= limitGold) {
			return MEDAL_GOLD;
		} else if (score >= limitSilver) {
			return MEDAL_SILVER;
		} else if (score >= limitBronze) {
			return MEDAL_BRONZE;
		}

		return MEDAL_NONE;
	}

	/**
	 * Updates play counters for the result, recomputes the ratio statistics and checks every
	 * achievement before and after the ratios change, so achievements that depend on the new
	 * ratios are seen too.
	 */
	private void evaluateMissionSuccessStats(int medal) {
		switch (mMissionType) {
			case TYPE_TIMEATTACK:
			case TYPE_TIMETRIAL:
				updateStats(STAT_NUMBER_TIMEATTACKS_PLAYED, 1);
				break;
			case TYPE_WHEELIE:
				updateStats(STAT_NUMBER_WHEELIES_PLAYED, 1);
				break;
			case TYPE_FLIPPER:
				updateStats(STAT_NUMBER_FLIPPERS_PLAYED, 1);
				break;
			default:
				updateStats(STAT_NUMBER_SHOWOFFS_PLAYED, 1);
				break;
		}

		updateStats(STAT_NUMBER_MISSIONS_PLAYED, 1);

		if (medal == MEDAL_NONE) {
			updateStats(STAT_NUMBER_MISSIONS_LOST, 1);
		} else if (medal == MEDAL_BRONZE) {
			updateStats(STAT_NUMBER_3RD_PLACES, 1);
		} else if (medal == MEDAL_SILVER) {
			updateStats(STAT_NUMBER_2ND_PLACES, 1);
		} else if (medal == MEDAL_GOLD) {
			updateStats(STAT_NUMBER_1ST_PLACES, 1);
		}

		if (mNewRecord) {
			updateStats(STAT_NUMBER_NEW_BESTTIME, 1);
		}

		int offset = 0;
		int totalStars = 0;

		// Adds the stored medal values of all 50 missions; the ratio divides by 50 × 3.
		for (int i = 0; i < 50; i++) {
			totalStars += mMissionsInfo[offset + 1];
			offset += 7;
		}

		updateStats(STAT_MEDAL_RATIO, (totalStars * 100) / (50 * 3));

		// updateAchievements only counts the banner timer down while a banner shows, so after an
		// unlock the rest of these calls check nothing.
		for (int i = 0; i < 24; i++) {
			mCurrentAchievementToCheck = i;
			updateAchievements();
		}

		int unlockedAchievements = 0;

		for (int i = 0; i < 24; i++) {
			int condition = RM.getValue(Res.DATA_ACHIEVEMENTS, i, 5);

			if (condition != 0) {
				unlockedAchievements++;
			}
		}

		// Divides by 23 and caps at 100, so 12 unlocked gives 52.
		updateStats(STAT_ACHIEVEMENT_RATIO, Math.min(100, (unlockedAchievements * 100) / (24 - 1)));

		int currentUnlockID = getCurrentUnlockID();

		// -1 means the rank is past every unlock, which counts as all 49.
		if (currentUnlockID < 0) {
			currentUnlockID = 49;
		}

		updateStats(STAT_UNLOCKABLES_RATIO, (currentUnlockID * 100) / 49);

		int totalAchievements = 23 + 49;

		updateStats(STAT_GAME_PROGRESS, ((currentUnlockID + unlockedAchievements + totalStars) * 100) / ((50 * 3) + totalAchievements));
		
		for (int i = 0; i < 24; i++) {
			mCurrentAchievementToCheck = i;
			updateAchievements();
		}
		
		mCurrentAchievementToCheck = 0;
	}

	/**
	 * Lower is better: with gold 600 and silver 800 ticks, 700 is silver.
	 */
	private int evaluateMissionSuccessTimeBased(Bike bike, int limitBronze, int limitSilver, int limitGold) {
		int time = bike.getTimeTicks();

		if (time <= limitGold) {
			return MEDAL_GOLD;
		} else if (time <= limitSilver) {
			return MEDAL_SILVER;
		} else if (time <= limitBronze) {
			return MEDAL_BRONZE;
		}

		return MEDAL_NONE;
	}

	/**
	 * A set bit in both the not-performed mask and the required mask means a required trick is
	 * missing; for required 0b110 with only trick 1 done, bit 2 is left and the medal fails.
	 */
	private boolean evaluatePerformance(Bike bike, int requiredScore, int mask) {
		return (getRequirementsMask(bike) & mask) != 0 ? false : (bike.getScore() >= requiredScore);
	}

	/**
	 * Returns the index of the menu definition row whose action activates the given stage, or -1
	 * when there is none.
	 */
	private int findStageMenu(int mission) {
		int menuID = RM.getValue(mMenuDefinition, 0);
		int count = RM.getHeight(menuID);
		final int action = createAction(ACTION_ACTIVATE_STAGE, mission);

		for (int i = 0; i < count; i++) {
			if (action == RM.getValue(menuID, i, 3)) {
				return i;
			}
		}

		return -1;
	}

	/**
	 * Centres each result row: the widths of medal panel, medal frame and result text are added
	 * and the left padding set to half the remaining screen width; widgets are validated first so
	 * their bounds are current.
	 */
	private void fixResultScreenWidth() {
		Widget root = getGuiRoot();

		root.validate(root.getBounds(), this);

		Widget p = root.findByWidgetType(79);

		if (p != null) {
			p.setFixedSize(getScreenWidth(), p.getBounds().getHeight());

			Widget[] mc = new Widget[10];

			int count = root.findWidgetsByWidgetType(76, mc, 0);

			for (int i = 0; i < count; i++) {
				int size = 0;

				Widget medalPanel = mc[i].findByWidgetType(77);

				medalPanel.validate(medalPanel.getBounds(), this);

				size += medalPanel.getBounds().getWidth();

				Widget medalFrame = mc[i].findByWidgetType(80);

				medalFrame.validate(medalFrame.getBounds(), this);

				size += medalFrame.getBounds().getWidth();

				Widget result = root.findByWidgetType(78);

				result.validate(result.getBounds(), this);

				size += Text.getStringWidth(0x9b, result.getFont());

				int paddingLeft = (getScreenWidth() - size) >> 1;

				Widget padding = mc[i].findByWidgetType(26);

				padding.setFixedSize(paddingLeft, padding.getBounds().getHeight());

				padding.validate(padding.getBounds(), this);
			}

			root.validate(root.getBounds(), this);
		}
	}

	/**
	 * Adds stars to the rank (not below 0) and builds one widget per unlock passed on the way,
	 * setting the bike and trick bits of those unlocks.
	 */
	private void gainStars(int stars) {
		mNewUnlocks = null;
		
		int newRank = mUnlockedRank + stars;

		if (newRank < 0) {
			newRank = 0;
		}

		if (newRank > mUnlockedRank) {
			int firstUnlock = getNextUnlockID();

			if (firstUnlock >= 0) {
				int fringe = mUnlockedRank;

				int usedPlaceholders = 0;

				// Moves through the unlocks in order while the next one's star requirement is
				// within the new rank, stopping at 49.
				for (int rank = getStarsAtUnlock(firstUnlock); rank <= newRank && firstUnlock < 49; rank = getStarsAtUnlock(firstUnlock)) {
					if( mNewUnlocks == null ) {
						mNewUnlocks = new Vector();
					}

					String buffer = "";
					int type = -1;

					int missionReference = RM.getValue(Res.DATA_UNLOCKS, firstUnlock, Unlocks.UNLOCKS_MISSION);

					if (missionReference > 0) {
						int stage = RM.getValue(Res.DATA_MISSIONS, missionReference, MISSIONS_STAGE);
						int evt = RM.getValue(Res.DATA_MISSIONS, missionReference, MISSIONS_EVENT);

						// Mission 21 is labelled with event number 6 instead of its own event
						// value.
						if (missionReference == 21) {
							evt = 6;
						}

						buffer = Text.t(RM.getValue(Res.DATA_STAGES, stage, Stages.STAGES_NAME)) + "-" + evt;
						type = 5;
					}

					int bikeTypeReference = RM.getValue(Res.DATA_UNLOCKS, firstUnlock, Unlocks.UNLOCKS_BIKE);

					if (bikeTypeReference > 0) {
						mUnlockedBikes |= 1 << bikeTypeReference;

						int bikeName = RM.getValue(Res.DATA_BIKE_PARAMS, bikeTypeReference, BikeParams.BIKEPARAMS_NAME);

						// When an unlock names several kinds, the trick name wins over the bike,
						// and the bike over the mission.
						buffer = Text.t(bikeName);
						type = 6;
					}

					int trickReference = RM.getValue(Res.DATA_UNLOCKS, firstUnlock, Unlocks.UNLOCKS_TRICK);

					if (trickReference > 0) {
						mUnlockedTricks |= (1 << trickReference);

						int trickName = RM.getValue(Res.DATA_TRICKS, trickReference, Tricks.TRICKS_NAME);

						buffer = Text.t(trickName);
						type = 7;
					}

					Widget widget = new Widget();
					widget.initWidget(254, 0xff, 10);
					
					widget.findByWidgetType(52).setText(NEWUNLOCK_TEXT_PLACEHOLDERS[usedPlaceholders]);

					Text.prepareVarText(type, buffer);
					Text.setString(NEWUNLOCK_TEXT_PLACEHOLDERS[usedPlaceholders], type);

					// Each widget shows the stars between the previous unlock and this one; going
					// from 5 to 9 with unlocks at 7 and 9 gives two stars each.
					int difference = rank - fringe;
					fringe += difference;

					Widget stars2 = widget.findByWidgetType(73);

					for( int i = 0; i < difference; ++i ) {
						Widget star = new Widget();
						star.initFromType( 254, 54 );
						
						stars2.addChild( star );
					}
					
					mNewUnlocks.addElement(widget);

					usedPlaceholders++;
					firstUnlock++;

					if (firstUnlock >= 49) {
						break;
					}
				}
			}
		}

		mUnlockedRank = newRank;

		updateStats(STAT_NUMBER_STARS, mUnlockedRank);
	}

	/**
	 * Like getNextUnlockID but with >=, so an unlock whose requirement was just reached counts as
	 * current.
	 */
	private int getCurrentUnlockID() {
		for( int i = 0; i < 49; ++i ) {
			int starsRequired = getStarsAtUnlock( i );
			
			if( starsRequired >= mUnlockedRank ) {
				return i;
			}
		}
		
		return -1;
	}

	/**
	 * Time events show ticks × 60 formatted as time; score events show the number itself.
	 */
	private String getFormattedMainScore(int missionType, int newResult) {
		if( isTimeBasedEvent( missionType ) ) {
			final int timeTicks = ( ( newResult * VIRTUAL_FRAME_TIME ) >> 10 );
			return Text.formatAsTime( timeTicks );
		}
		
		return String.valueOf( newResult );
	}

	/**
	 * Button n needs insanity n × 1024; with 1100 buttons 0 and 1 are enabled and button 2 would
	 * need 2048. Pending insanity above a threshold gives the disabled look, and outside trick
	 * input every button is locked.
	 */
	private int getHudInsanityState(int buttonNum) {
		if( mActiveBike.isTrickInputPossible() && !mActiveBike.isTrickInputActive() ) {
			final int threshold = buttonNum << 10;
			
			if( mActiveBike.getInsanity() >= threshold ) {
				return INSANITY_STATE_ENABLED;
			}
			
			if( mActiveBike.getPendingInsanity() >= threshold ) {
				return INSANITY_STATE_DISABLED;
			}
		}
		
		return INSANITY_STATE_LOCKED;
	}

	/**
	 * A scale of 1024 plus an offset that oscillates with the tick count, used to make active
	 * buttons pulse.
	 */
	private int getHudPulse() {
		return ( ( FM.sin( getTicks() * 150 ) + 2048 ) >> 4 ) + 1024;
	}

	private int getMissionBest(int mission) {
		return mMissionsInfo[(mission * 7) + 3];
	}
	
	private int getMissionMedal(int mission) {
		return mMissionsInfo[(mission * 7) + 1];
	}
	
	private int getMissionTypeName( int mission ) {
		int typeName = -1;
		
		switch( RM.getValue( Res.DATA_MISSIONS, mission, MISSIONS_TYPE ) ) {
		case TYPE_TIMEATTACK:
			typeName = 0x27;
			break;
		case TYPE_TIMETRIAL:
			typeName = 0x26;
			break;
		case TYPE_SHOWOFF:
			typeName = 0x28;
			break;
		case TYPE_PERFORMER:
			typeName = 0x29;
			break;
		case TYPE_WHEELIE:
			typeName = 0x2a;
			break;
		case TYPE_FLIPPER:
			typeName = 0x2b;
			break;
		}
		
		return typeName;
	}

	/**
	 * Returns the next index only when it is below 50 and that mission is available, otherwise -1.
	 */
	private int getNextMission(int mission) {
		int nextMission = mission + 1;

		if( !( nextMission < 50 ) || !isMissionAvailable( nextMission ) ) {
			return -1;
		}

		return nextMission;
	}
	
	private int getNextUnlockID() {
		for( int i = 0; i < 49; ++i ) {
			int starsRequired = getStarsAtUnlock( i );
			
			if( starsRequired > mUnlockedRank ) {
				return i;
			}
		}
		
		return -1;
	}

	/**
	 * One bit per stage among six that has any available mission; stored when an interactive
	 * mission starts.
	 */
	private int getOpenStagesFlags() {
		int flags = 0;

		for (int i = 0; i < 6; i++) {
			if (isStageAvailable(i)) {
				flags = flags | (1 << i);
			}
		}

		return flags;
	}

	/**
	 * Sets the bits of tricks performed at least once, then inverts, so set bits (including 12–31)
	 * mean "not done".
	 */
	private int getRequirementsMask(Bike bike) {
		final int[] trickList = bike.getTrickList();
		
		int requirementMask = 0;
		
		for( int i = 0; i < 12; ++i ) {
			if( trickList[ i ] > 0 ) {
				requirementMask |= ( 1 << i );
			}
		}
		
		return ~requirementMask;
	}

	private int getSecondsPlayed() {
		return (int) ((System.currentTimeMillis() - mSessionStarted) / 1000L);
	}
	
	private int getStarsAtUnlock(int unlock) {
		return RM.getValue(Res.DATA_UNLOCKS, unlock, Unlocks.UNLOCKS_STARS);
	}

	/**
	 * Starts at a random mission in the range, walks upward to the first that has demo data, and
	 * after passing end retries once from start, so two passes without a demo give -1.
	 */
	private int getValidDemo(int start, int end) {
		int demo = FM.getRandom(start, end + 1);
		int tries = 0;
		int maxTries = 1;

		int validDemo = -1;

		while (validDemo < 0) {
			byte[] rawDemo = getDemo(demo);

			if (rawDemo != null) {
				validDemo = demo;
			} else {
				demo++;

				if (demo > end) {
					if (tries >= maxTries) {
						break;
					}

					tries++;

					demo = start;
				}
			}
		}

		return validDemo;
	}

	private void handleInputAnalog( Bike target ) {
	}

	/**
	 * Each held key is passed on its own, so several inputs can reach the bike in the same
	 * keyframe.
	 */
	private void handleInputDigital(Bike target) {
		if (isLEFT()) {
			target.handlePhysicsInputDigital(STEERING_LEAN_BACK);
		}

		if (isRIGHT()) {
			target.handlePhysicsInputDigital(STEERING_LEAN_FORWARD);
		}

		if( isDOWN() ) {
			target.handlePhysicsInputDigital( STEERING_BRAKE );
		}

		if( isFIRE() ) {
			target.handlePhysicsInputDigital( STEERING_NITRO );
		}
	}

	/**
	 * Starts a new demo once the current one stops playing, crashes or passes the finish.
	 */
	private void handleIntro() {
		final Bike target = mActiveBike;

		if (target.isPlaybackFinished()) {
			startIntro();
		} else if (target.isCrashed()) {
			startIntro();
		} else if (target.getDistance(mFinishPosition) < 0) {
			startIntro();
		}
	}

	/**
	 * Shows the language choice when it is needed; otherwise it finishes loading here and moves
	 * on.
	 */
	private void handleSplashLoading2() {
		if( evaluateCondition( CONDITION_CHOOSE_LANGUAGE ) ) {
			changeState( STATE_SPLASH_LANGUAGE );
		} else {
			setMenuInitialSelection( 2, getLanguage() );

			initAfterLoading();

			changeState( STATE_SPLASH_DEVELOPER );
		}
	}

	/**
	 * Maps touches to HUD keys: action 1 presses the first active area containing the point, in
	 * index order, and action 3 releases every pressed area, sending a key release for HOLD areas.
	 */
	private boolean handleTouchscreenEventsIngame( int action, int x, int y ) {
		boolean[] active = mHudAreasActive,
				  pressed = mHudAreasPressed;
		int[] keys = mHudAreasKeys,
			  types = mHudAreasTypes;
		final Rect[] areas = mHudAreas;

		int l = HUD_AREA_COUNT - 1,
			i = 0;

		//Only the pause area is used outside interactive play
		if( !isInterActive() ) {
			// Outside interactive play only the pause area is checked.
			i = l = HUD_AREA_PAUSE;
		}

		for( ; i <= l; ++i ) {
			if( action == 3 && pressed[ i ] ) {
				if( types[ i ] == HUD_AREA_TYPE_HOLD ) {
					simulateVKeyReleaseTouch( keys[ i ] );
				}

				pressed[ i ] = false;
			}

			if( active[ i ] ) {
				switch( types[ i ] ) {
					case HUD_AREA_TYPE_HOLD: {
						if( action == 1 && areas[ i ].contains( x, y ) ) {
							simulateVKeyPressTouch( keys[ i ] );

							pressed[ i ] = true;

							return true;
						}

						break;
					}
					case HUD_AREA_TYPE_PRESS: {
						if( action == 1 && areas[ i ].contains( x, y ) ) {
							simulateVKeyPress( keys[ i ] );

							pressed[ i ] = true;

							return true;
						}

						break;
					}
					case HUD_AREA_TYPE_SOFTKEY: {
						if( action == 1 && areas[ i ].contains( x, y ) ) {
							softkeyPressed( keys[ i ] );

							pressed[ i ] = true;

							return true;
						}

						break;
					}
				}
			}
		}

		return false;
	}

	/**
	 * Priority is fire, then up, then down; left and right count only once trick input is active.
	 * resetTrickKeys drops the other pending trick keys so one touch is not read as two inputs.
	 */
	private void handleTrickInput() {
		if (mState == STATE_GAME) {
			final Bike activeBike = mActiveBike;
			
			// Tutorial tricks are added to the unlocked set so the bike accepts them.
			activeBike.setUnlockedTricks( mUnlockedTricks | mCurrentTutorialTricks );

			int trickInput = 0;

			if( activeBike.isTrickPossible() ) {
				if( consumeKey( GameFeatures.KEY_TRICK_FIRE ) ) {
					trickInput = STEERING_TRICK_FIRE;
					resetTrickKeys();
				} else if( consumeKey( GameFeatures.KEY_TRICK_UP ) ) {
					trickInput = STEERING_TRICK_UP;
					resetTrickKeys();
				} else if( consumeKey( GameFeatures.KEY_TRICK_DOWN ) ) {
					trickInput = STEERING_TRICK_DOWN;
					resetTrickKeys();
				} else if( activeBike.isTrickInputActive() ) {
					if( consumeKey( GameFeatures.KEY_TRICK_LEFT ) ) {
						trickInput = STEERING_TRICK_LEFT;
					} else if( consumeKey( GameFeatures.KEY_TRICK_RIGHT ) ) {
						trickInput = STEERING_TRICK_RIGHT;
					}
				}
			}

			// Runs on every game frame, with 0 when there was no trick input.
			activeBike.handleTrickInputDigital( trickInput );
		}
	}

	/**
	 * Sets the replay and demo flags from mode before anything asks isInterActive. Interactive
	 * play stores the mission, raises its start counter, uses bike 0 in stage-0 missions and
	 * starts recording.
	 */
	private void initGame(int mode, int mission) {
		mActiveIntro = -1;
		mIsReplay = ( mode == REPLAY_TYPE_BEST ) || ( mode == REPLAY_TYPE_CURRENT );
		mIsDemo = mode == REPLAY_TYPE_DEMO;

		if( isInterActive() ) {
			mMission = mission;

			mMissionType = RM.getValue(Res.DATA_MISSIONS, mission, MISSIONS_TYPE);
			
			Text.setString(0x99, getMissionTypeName( mMission ) );

			updateMissionInfo( 2, 1 );
		}

		if( !isInterActive() ) {
			initMission( mission, mode, -1, -1 );
		} else {
			int bikeOption = getOption( 0 );
			
			int skinOption = getOption( 1 );
			
			initMission( mission, mode, RM.getValue( Res.DATA_MISSIONS, mission, MISSIONS_STAGE ) == 0 ? 0 : bikeOption, skinOption );
			
			mActiveBike.startRecording( mMission );
		}
		
		updateScoreFlags( mission );
	}

	/**
	 * Lays out every touch area from the sprite sizes, so it returns until sprites are loaded and
	 * runs again from screenSizeChanged. The arrays are allocated only once.
	 */
	private void initHudAreas() {
		if( !RM.isLoaded( Res.DATA_SPRITES ) || RM.getSpriteCache() == null ) { //Don't create this before loading assets
			return;
		}

		//Create
		if( mHudAreas == null ) {
			mHudAreas = new Rect[ HUD_AREA_COUNT ];
			mHudAreasActive = new boolean[ HUD_AREA_COUNT ];
			mHudAreasPressed = new boolean[ HUD_AREA_COUNT ];
			mHudAreasTypes = new int[ HUD_AREA_COUNT ];
			mHudAreasKeys = new int[ HUD_AREA_COUNT ];
			
			for( int i = 0; i < HUD_AREA_COUNT; ++i ) {
				mHudAreas[ i ] = new Rect();
			}
		}

		//Init
		final Rect viewPort = mGameViewPort;

		final int insanityIconW = RM.getSpriteWidth( Sprites.SPRITE_HUD_INSANITY_01 ),
				  insanityIconH = RM.getSpriteHeight( Sprites.SPRITE_HUD_INSANITY_01 ),
				  insanityBarH = RM.getSpriteHeight( Sprites.SPRITE_HUD_INSANITY_BAR );

		// The insanity row ends at 988/1024 of the viewport height.
		final int insanityY = mGameViewPort.top + ( ( mGameViewPort.getHeight() * HUD_OFFSET_BOTTOM ) >> 10 ) - insanityIconH;
		
		mHudInsanityBarTop = ( insanityY + ( ( insanityIconH - insanityBarH ) >> 1 ) );

		// iconRightX adds the gap between the left icon and the centre icon after the centre icon,
		// so the right icon mirrors the left one.
		final int inset = ( viewPort.left + ( ( viewPort.getWidth() * HUD_SPACING_WIDTH ) >> 10 ) ),
				  iconLeftX = inset,
				  iconCenterX = viewPort.getCenterX() - insanityIconW / 2 - 1,
				  iconRightX = iconCenterX + insanityIconW + 1 + ( iconCenterX - iconLeftX - insanityIconW - 3 ) + 2;
		
		//Insanity keys
		Rect rect = mHudAreas[ HUD_AREA_INSANITY_01 ];
				
		rect.set( iconLeftX, insanityY, insanityIconW, insanityIconH );
		
		rect = mHudAreas[ HUD_AREA_INSANITY_02 ];
		
		rect.set( iconCenterX, insanityY, insanityIconW, insanityIconH );
		
		rect = mHudAreas[ HUD_AREA_INSANITY_03 ];
		
		rect.set( iconRightX, insanityY, insanityIconW, insanityIconH );

		mHudAreasKeys[ HUD_AREA_INSANITY_01 ] = GameFeatures.KEY_TRICK_FIRE;
		mHudAreasKeys[ HUD_AREA_INSANITY_02 ] = GameFeatures.KEY_TRICK_UP;
		mHudAreasKeys[ HUD_AREA_INSANITY_03 ] = GameFeatures.KEY_TRICK_DOWN;
		mHudAreasTypes[ HUD_AREA_INSANITY_01 ] = HUD_AREA_TYPE_PRESS;
		mHudAreasTypes[ HUD_AREA_INSANITY_02 ] = HUD_AREA_TYPE_PRESS;
		mHudAreasTypes[ HUD_AREA_INSANITY_03 ] = HUD_AREA_TYPE_PRESS;
		
		//Trick keys
		final int midX = mGameViewPort.getCenterX(),
				  midY = mGameViewPort.top + ( mGameViewPort.getHeight() - insanityIconH ) / 2;
		
		// Left and right trick buttons sit min(width, height) / 4 from the centre; up and down use
		// the smaller of that and the room above the insanity row.
		int minTrickOffset = Math.min( mGameViewPort.getWidth(), mGameViewPort.getHeight() ) / 4,
			tempOffset = ( mGameViewPort.bottom - insanityIconH * 2 ) - midY;
		
		int maxTrickOffset = tempOffset > minTrickOffset
								? minTrickOffset
								: tempOffset,
										
			trickIconW = RM.getSpriteWidth( Sprites.SPRITE_HUD_TRICKS_ACTIVE ),
			trickIconH = RM.getSpriteHeight( Sprites.SPRITE_HUD_TRICKS_ACTIVE );
			
		rect = mHudAreas[ HUD_AREA_TRICK_LEFT ];
		
		rect.set( 0, 0, trickIconW, trickIconH );
		rect.setCenter( midX - minTrickOffset, midY );
		
		rect = mHudAreas[ HUD_AREA_TRICK_RIGHT ];
		
		rect.set( 0, 0, trickIconW, trickIconH );
		rect.setCenter( midX + minTrickOffset, midY );
		
		rect = mHudAreas[ HUD_AREA_TRICK_TOP ];
		
		rect.set( 0, 0, trickIconW, trickIconH );
		rect.setCenter( midX, midY - maxTrickOffset );
		
		rect = mHudAreas[ HUD_AREA_TRICK_BOTTOM ];
		
		rect.set( 0, 0, trickIconW, trickIconH );
		rect.setCenter( midX, midY + maxTrickOffset );
		
		// Touch rectangles are 1500/1024 of the sprite size, so buttons react a little outside
		// what is drawn.
		mHudAreas[ HUD_AREA_INSANITY_01 ].scaleCentered( HUD_TOUCH_PRESSED_SCALE, HUD_TOUCH_PRESSED_SCALE );
		mHudAreas[ HUD_AREA_INSANITY_02 ].scaleCentered( HUD_TOUCH_PRESSED_SCALE, HUD_TOUCH_PRESSED_SCALE );
		mHudAreas[ HUD_AREA_INSANITY_03 ].scaleCentered( HUD_TOUCH_PRESSED_SCALE, HUD_TOUCH_PRESSED_SCALE );
		mHudAreas[ HUD_AREA_TRICK_LEFT ].scaleCentered( HUD_TOUCH_PRESSED_SCALE, HUD_TOUCH_PRESSED_SCALE );
		mHudAreas[ HUD_AREA_TRICK_RIGHT ].scaleCentered( HUD_TOUCH_PRESSED_SCALE, HUD_TOUCH_PRESSED_SCALE );
		mHudAreas[ HUD_AREA_TRICK_TOP ].scaleCentered( HUD_TOUCH_PRESSED_SCALE, HUD_TOUCH_PRESSED_SCALE );
		mHudAreas[ HUD_AREA_TRICK_BOTTOM ].scaleCentered( HUD_TOUCH_PRESSED_SCALE, HUD_TOUCH_PRESSED_SCALE );
		
		//Brake and nitro keys
		rect = mHudAreas[ HUD_AREA_BRAKE ];
		
		rect.set( 0, 0, insanityIconW, insanityIconH );
		rect.scaleCentered( HUD_TOUCH_PRESSED_SCALE, HUD_TOUCH_PRESSED_SCALE );
		// Brake and nitro are centred in the side margins on the insanity row.
		rect.setCenter( iconLeftX >> 1,  insanityY );
		
		rect = mHudAreas[ HUD_AREA_NITRO ];
		
		rect.set( 0, 0, insanityIconW, insanityIconH );
		rect.scaleCentered( HUD_TOUCH_PRESSED_SCALE, HUD_TOUCH_PRESSED_SCALE );
		rect.setCenter( viewPort.right - ( iconLeftX >> 1 ),  insanityY );
		
		//Lean keys
		final int leanW = RM.getSpriteWidth( Sprites.SPRITE_HUD_LEAN ),
				  leanH = RM.getSpriteHeight( Sprites.SPRITE_HUD_LEAN ),
				  leanY = mGameViewPort.getCenterY() - ( insanityIconH / 4 ) * 3,
				  leftLeanX = mGameViewPort.left + leanW,
				  rightLeanX = mGameViewPort.right - leanW;

		rect = mHudAreas[ HUD_AREA_LEAN_BACK ];
		
		rect.set( 0, 0, leanW, leanH );
		// Lean areas are widened by one sprite width on each side, three sprite widths in all.
		rect.inflate( leanW, 0, leanW, 0 );
		rect.scaleCentered( HUD_TOUCH_PRESSED_SCALE, HUD_TOUCH_PRESSED_SCALE );
		rect.setCenter( leftLeanX,  leanY );
		
		rect = mHudAreas[ HUD_AREA_LEAN_FORWARD ];
		
		rect.set( 0, 0, leanW, leanH );
		rect.inflate( leanW, 0, leanW, 0 );
		rect.scaleCentered( HUD_TOUCH_PRESSED_SCALE, HUD_TOUCH_PRESSED_SCALE );
		rect.setCenter( rightLeanX,  leanY );

		//Menu softkey
		final int menuKeyW = RM.getWidth( 0xC3 ),
				  menuKeyH = RM.getHeight( 0xC3 );
		
		rect = mHudAreas[ HUD_AREA_PAUSE ];
		
		rect.set( 0, 0, menuKeyW * 2, menuKeyH * 2 );
		
		final int softkeyPauseH = Text.getFontHeight( 0 ) + RM.getValue( Res.DATA_WIDGET_TYPES, WidgetTypes.CAPTION_TEXT_TYPE, WidgetTypes.SPACING_Y ) * 2;
		
		rect.scaleCentered( HUD_TOUCH_PRESSED_SCALE, HUD_TOUCH_PRESSED_SCALE );
		
		// The pause button is placed at the smaller of the two candidate x values, just inside the
		// menu viewport's right edge or lined up with the nitro area's right edge.
		rect.setCenter( mMenuViewPort.right - menuKeyW / 2 < mHudAreas[ HUD_AREA_NITRO ].right
							? mMenuViewPort.right - menuKeyW / 2 - 1
							: mHudAreas[ HUD_AREA_NITRO ].right - menuKeyW / 2,
							
							( softkeyPauseH >> 1 ) + mMenuViewPort.top );
		
		//Lean, brake, nitro and pause keys
		mHudAreasKeys[ HUD_AREA_LEAN_BACK ] = GameFeatures.KEY_LEAN_BACK;
		mHudAreasKeys[ HUD_AREA_LEAN_FORWARD ] = GameFeatures.KEY_LEAN_FORWARD;
		mHudAreasKeys[ HUD_AREA_BRAKE ] = GameFeatures.KEY_BRAKE;
		mHudAreasKeys[ HUD_AREA_NITRO ] = GameFeatures.KEY_NITRO;
		mHudAreasKeys[ HUD_AREA_PAUSE ] = 524288;
		mHudAreasTypes[ HUD_AREA_LEAN_BACK ] = HUD_AREA_TYPE_HOLD;
		mHudAreasTypes[ HUD_AREA_LEAN_FORWARD ] = HUD_AREA_TYPE_HOLD;
		mHudAreasTypes[ HUD_AREA_BRAKE ] = HUD_AREA_TYPE_HOLD;
		mHudAreasTypes[ HUD_AREA_NITRO ] = HUD_AREA_TYPE_PRESS;
		mHudAreasTypes[ HUD_AREA_PAUSE ] = HUD_AREA_TYPE_SOFTKEY;
		
		//Trick keys
		mHudAreasKeys[ HUD_AREA_TRICK_LEFT ] = GameFeatures.KEY_TRICK_LEFT;
		mHudAreasKeys[ HUD_AREA_TRICK_TOP ] = GameFeatures.KEY_TRICK_UP;
		mHudAreasKeys[ HUD_AREA_TRICK_RIGHT ] = GameFeatures.KEY_TRICK_RIGHT;
		mHudAreasKeys[ HUD_AREA_TRICK_BOTTOM ] = GameFeatures.KEY_TRICK_DOWN;
		mHudAreasTypes[ HUD_AREA_TRICK_LEFT ] = HUD_AREA_TYPE_PRESS;
		mHudAreasTypes[ HUD_AREA_TRICK_TOP ] = HUD_AREA_TYPE_PRESS;
		mHudAreasTypes[ HUD_AREA_TRICK_RIGHT ] = HUD_AREA_TYPE_PRESS;
		mHudAreasTypes[ HUD_AREA_TRICK_BOTTOM ] = HUD_AREA_TYPE_PRESS;
	}

	private synchronized void initSoundLoading( int tuneID ) {
		mResumeWithSoundLoading = false;

		mSoundLoadingTuneID = tuneID;
		
		forceStopSound();
		pushMenu( 4 );
	}

	/**
	 * Menus with these IDs get a full background, and tick does not run the game while one of them
	 * is the root.
	 */
	private boolean isFilledMenu(Widget menu) {
		if( menu == null ) {
			return false;
		}
		
		int type = menu.getWidgetID();

		return type == 5 || type == 7 || type == 11 || type == 13 || type == 15;
	}

	/**
	 * A negative unlock reference means always available; otherwise the rank must reach the
	 * unlock's stars, and cheat 1 opens every mission.
	 */
	private boolean isMissionAvailable(int mission) {
		int unlockID = RM.getValue(Res.DATA_MISSIONS, mission, MISSIONS_UNLOCK_RANK);

		if (unlockID < 0) {
			return true;
		} else {
			int requirement = RM.getValue(Res.DATA_UNLOCKS, unlockID, Unlocks.UNLOCKS_STARS);
			boolean available = mUnlockedRank >= requirement;
			boolean cheatActive = isCheatActive(1);

			return available || cheatActive;
		}
	}

	/**
	 * A stage is open when any of the 50 missions in it passes CONDITION_MISSION_AVAILABLE.
	 */
	private boolean isStageAvailable(int index) {
		for (int i = 0; i < 50; i++) {
			if (index == RM.getValue(Res.DATA_MISSIONS, i, MISSIONS_STAGE)) {
				if (evaluateCondition(createCondition(CONDITION_MISSION_AVAILABLE, i))) {
					return true;
				}
			}
		}
		
		return false;
	}
	
	/**
	 * Wide means an aspect ratio above 1540/1024; 480×320 gives 1536 and is not wide, 854×480
	 * gives 1821 and is.
	 */
	private boolean isWideScreen() {
		return ( ( mViewPortWidth << 10 ) / mViewPortHeight ) > 1540;
	}
	
	/**
	 * Resets medals, bests and ghosts, then reads a short, 350 ints and the ghost records; on a
	 * read error it keeps what it got so far and still closes the stream.
	 */
	private void loadHighscore() {
		mMissionsInfo = new int[ 50 * 7 ];

		mGhostsPerMission = new byte[ 50 ][];
		
		DataInputStream input = RM.getRMS( STORE_HIGHSCORE );

		if( input != null ) {
			try {
				input.readUnsignedShort();
				
				RM.getInts( input, mMissionsInfo );

				loadReplays( input, mGhostsPerMission );
			} catch (Exception e) {
				return;
			} finally {
				RM.closeInputStream(input);
			}
		}
	}

	/**
	 * Starts from bike 0 and tricks 0, 1, 4 and 8, then ORs the stored bits on top. Stat and
	 * achievement blocks are read only when their stored count matches; otherwise they are skipped
	 * and the resource values stay as they are.
	 */
	private void loadProgress() {
		mUnlockedBikes = ( 1 << 0 );
		mUnlockedTricks = 0;
		mUnlockedTricks |= 1 << 0;
		mUnlockedTricks |= 1 << 1;
		mUnlockedTricks |= 1 << 4;
		mUnlockedTricks |= 1 << 8;
		mUnlockedRank = 0;

		DataInputStream input = RM.getRMS( STORE_PROGRESS );

		if( input != null ) {
			try {
				mUnlockedTricks |= input.readInt();
				mUnlockedBikes |= input.readInt();
				mUnlockedRank |= input.readInt();

				final int BIKESTATS_SIZE = 28;

				int count = input.readUnsignedShort();

				// A stat block of another size is skipped as count × 4 bytes so the achievement
				// block after it still lines up.
				if( count != BIKESTATS_SIZE ) {
					RM.skipBytes( input, count * 4 );
				} else {				
					for( int i = 0; i < count; ++i ) {
						RM.setValue( Res.DATA_STATISTICS, i, 4, input.readInt() );
					}
				}

				final int ACHIEVEMENTS_SIZE = 24;

				count = input.readUnsignedShort();

				if( count != ACHIEVEMENTS_SIZE ) {
					RM.skipBytes( input, count );
				} else {				
					for( int i = 0; i < count; ++i ) {
						RM.setValue( Res.DATA_ACHIEVEMENTS, i, 5, input.readByte() );
					}
				}
			} catch (Exception e) {
				return;
			} finally {
				RM.closeInputStream(input);
			}
		} else {
			// With no stored progress all stats and achievement unlock times start at zero.
			final int BIKESTATS_SIZE = 28;
			
			for( int i = 0; i < BIKESTATS_SIZE; ++i ) {
				RM.setValue( Res.DATA_STATISTICS, i, 4, 0 );
			}

			final int ACHIEVEMENTS_SIZE = 24;
			
			for( int i = 0; i < ACHIEVEMENTS_SIZE; ++i ) {
				RM.setValue( Res.DATA_ACHIEVEMENTS, i, 5, 0 );
			}
		}
	}

	/**
	 * Each record is an int header (ignored here, written as Bike.GHOST_MARKER by saveHighscore),
	 * a mission id byte, a length int and that many bytes; an id of 50 or more throws and ends
	 * loadHighscore.
	 */
	private byte[][] loadReplays(DataInputStream input, byte[][] replays) throws IOException {
		int len = input.readUnsignedShort();

		if (replays == null) {
			replays = new byte[50][];
		}

		for( int i = 0; i < len; ++i ) {
			//Replay header
			input.readInt();
			int id = input.readUnsignedByte();
			int size = input.readInt();
			byte replay[] = new byte[size];

			RM.getBytes( input, replay );
			
			replays[ id ] = replay;
		}

		return replays;
	}
	
	/**
	 * Rates the run when the line is crossed, so setGameFinished later sees
	 * mMissionFinishLineCrossed and does not rate it again.
	 */
	private void onFinishlineCrossed( Bike bike ) {
		evaluateMissionSuccess( -1, bike );

		mMissionFinishLineCrossed = true;
		
		updateSound();
	}

	/**
	 * Fills the text buffers the requirements and intro menus use: type name, the three medal
	 * limits, the best result, and, outside tutorials, a preview of the next unlock with the stars
	 * still missing.
	 */
	private void prepareMissionStart(int mission) {
		mNextMission = mission;

		mNextMissionType = RM.getValue(Res.DATA_MISSIONS, mission, MISSIONS_TYPE);
		

		mIsTutorial = RM.getValue( Res.DATA_MISSIONS, mission, MISSIONS_STAGE ) == 0;
		
		if( mIsTutorial ) {
			Text.setString( 0x14b, RM.getValue( Res.DATA_MISSIONS, mission, MISSIONS_TUTORIAL_NAME ) );
		}
		
		mMissionIntroText = RM.getValue( Res.DATA_MISSIONS, mission, MISSIONS_INTRO_TEXT );

		Text.setString(28, Text.t(getMissionTypeName(mission)));

		int settingsBronze = RM.getValue(Res.DATA_MISSIONS, mission, MISSIONS_BRONZE);
		int settingsSilver = RM.getValue(Res.DATA_MISSIONS, mission, MISSIONS_SILVER);
		int settingsGold = RM.getValue(Res.DATA_MISSIONS, mission, MISSIONS_GOLD);

		setStringFormattedForLimits( 0x58, mNextMissionType, settingsBronze );
		setStringFormattedForLimits( 0x59, mNextMissionType, settingsSilver );
		setStringFormattedForLimits( 0x5a, mNextMissionType, settingsGold );

		final int missionBest = getMissionBest( mission );
		
		mBestResultExists = missionBest > 0;
		
		if( mBestResultExists ) {
			Text.prepareVarText( 0x9, getFormattedMainScore( mNextMissionType, missionBest ) );
		}
		
		mPrepareMissionStarsLeft = 0;
		
		mDangleCarrot = false;
		
		if( !mIsTutorial ) {
			final int unlockableIndex = getNextUnlockID();
	
			if( unlockableIndex >= 0 ) {
				int nextStarsAt = getStarsAtUnlock( unlockableIndex );
				mPrepareMissionStarsLeft = nextStarsAt - mUnlockedRank;
	
				mDangleCarrot = true;

				int unlockTextID = -1,
					missionReference = RM.getValue( Res.DATA_UNLOCKS, unlockableIndex, Unlocks.UNLOCKS_MISSION );
				
				String unlockInfo = "";
				
				if( missionReference > 0 ) {
					int stage = RM.getValue( Res.DATA_MISSIONS, missionReference, MISSIONS_STAGE ),
						evt = RM.getValue( Res.DATA_MISSIONS, missionReference, MISSIONS_EVENT );
					
					if( missionReference == 21 ) {
						evt = 6;
					}

					// As in gainStars, a trick name wins over a bike name, which wins over a
					// mission name.
					unlockTextID = 2;
					unlockInfo = Text.t( RM.getValue( Res.DATA_STAGES, stage, Stages.STAGES_NAME ) ) + "-" + evt;
				}
				
				int bikeTypeReference = RM.getValue( Res.DATA_UNLOCKS, unlockableIndex, Unlocks.UNLOCKS_BIKE );
				
				if( bikeTypeReference > 0 ) {					
					unlockTextID = 3;
					unlockInfo = Text.t( RM.getValue( Res.DATA_BIKE_PARAMS, bikeTypeReference, BikeParams.BIKEPARAMS_NAME ) );
				}
				
				int trickReference = RM.getValue( Res.DATA_UNLOCKS, unlockableIndex, Unlocks.UNLOCKS_TRICK );
				
				if( trickReference > 0 ) {
					unlockTextID = 4;
					unlockInfo = Text.t( RM.getValue( Res.DATA_TRICKS, trickReference, Tricks.TRICKS_NAME ) );
				}
	
				Text.prepareVarText( unlockTextID, unlockInfo );
				Text.setString( 29, unlockTextID );
			}
		}
	}
	
	private void resetTrickKeys() {
		consumeKey( GameFeatures.KEY_TRICK_UP );
		consumeKey( GameFeatures.KEY_TRICK_LEFT );
		consumeKey( GameFeatures.KEY_TRICK_DOWN );
		consumeKey( GameFeatures.KEY_TRICK_RIGHT );
		consumeKey( GameFeatures.KEY_TRICK_FIRE );
	}

	/**
	 * Restores a run saved by onExitGame. The saved data holds the mission, bike, rider and frames
	 * to skip as ints at offsets 0, 4, 8 and 12; it rebuilds the menu path, replays the recorded
	 * input into the bike and pauses.
	 */
	private void resumeLostGame() {
		int mission = RM.getIntFromBytes( mLostGame, 0 );

		mCurrentStage = RM.getValue( Res.DATA_MISSIONS, mission, MISSIONS_STAGE );
		mCurrentStageMenu = findStageMenu( mCurrentStage );

		prepareMissionStart( mission );

		int bike = RM.getIntFromBytes( mLostGame, 4 );
		int rider = RM.getIntFromBytes( mLostGame, 8 );
		int playbackFramesToSkip = RM.getIntFromBytes( mLostGame, 12 );

		mActiveIntro = -1;

		mMission = mission;

		mMissionType = RM.getValue( Res.DATA_MISSIONS, mission, MISSIONS_TYPE );

		Text.setString( 0x99, getMissionTypeName( mMission ) );

		initMission( mission, REPLAY_TYPE_NONE, bike, rider );

		updateScoreFlags( mission );

		// Sets the menu callers so backing out of the restored game goes through the stage menu to
		// the main menu.
		setMenuCaller( 16, 5 );
		setMenuCaller( mCurrentStageMenu, 16 );
		
		pushMenu( 23 );

		changeState( STATE_GAME );
		
		final Bike activeBike = mActiveBike;

		activeBike.resumeFromReplay( mLostGame, mHeights );
		activeBike.startPlayBack();

		Bike ghost = mActiveGhost;

		if( ghost != null ) {
			int i = playbackFramesToSkip;

			// Steps the ghost forward to line up with the restored bike.
			while( --i > 0 ) {
				ghost.tick( mHeights );
			}
		}

		changeState( STATE_PAUSED );
		
		pushMenu( 15 );
		
		// Clears the saved run and deletes its store so it is resumed only once.
		mLostGame = null;

		RM.deleteRecordStore( STORE_LOST_GAME );
	}
	
	/**
	 * Styles list items: types 24, 28 and 29 use font 3 when disabled, 1 normally and 2 when
	 * focused, and a focused item gets a fill and a left pad of 42/1024 of the viewport width (19
	 * px at 480); rows of type 36 are highlighted only in menus 8, 9 and 28.
	 */
	private void setItemBorder( Widget item, boolean focus ) {
		switch( item.getWidgetType() ) {
		case 24:
		case 28:
		case 29: {
			final Widget text = item.getChild( 0 ),
						 padding = item.findByWidgetType( 26 );
									 
			if( !item.isEnabled() ) {
				text.setFont( 3 );
			} else {
				text.setFont( 1 );
			}
			
			if( focus ) {
				if( text.getFont() == 1 ) {
					text.setFont( 2 );
				}
				
				item.setFill( true );
				
				padding.setFixedSize( ( mViewPortWidth * 42 ) >> 10, 0 );
			} else {
				if( text.getFont() == 2 ) {
					text.setFont( 1 );
				}
								
				item.setFill( false );
				
				padding.setFixedSize( 0, 0 );
			}
			
			executeAction( ACTION_LAYOUT );
			
			break;
		}
		case 36: {
			if( getCurrentMenu() == 9 || getCurrentMenu() == 28 || getCurrentMenu() == 8 ) {
				boolean excluded = ( item.getWidgetID() == 36 || item.getWidgetID() == 35 );

				if( !excluded ) {
					item.setColor( -1334006 );
					item.setFill( focus );
					item.setSelectable( true );
				}
			}

			break;
		}
		}
	}

	private void setMainSplashActive() {
		changeMenu( 1, 1 );
		
		mSessionStarted = System.currentTimeMillis();
	}

	/**
	 * A limit of 0 gives an empty string; time limits have their last character replaced by '0',
	 * so a formatted "…7" shows as "…0".
	 */
	private void setStringFormattedForLimits( int bufferKey, int missionType, int limit ) {
		if( limit == 0 ) {
			Text.setString( bufferKey, "" );
		} else {
			String str = getFormattedMainScore( missionType, limit );

			if( isTimeBasedEvent( missionType ) ) {
				//Replace the last digit with zero
				
				str = str.substring( 0, str.length() - 1 ) + '0';
			}
			
			Text.setString( bufferKey, str );
		}
	}

	/**
	 * Static entry for platform code; does nothing when no game canvas exists.
	 */
	public static void setTouchActive(boolean active) {
		Game game = (Game) getGCanvasInstance();

		if (game != null) {
			game.mTouchActive = active;
		}
	}

	private void shellOut( String url ) {
		try {
			if( !MIDP20Proxy.platformRequest( getTinlet(), url ) ) {
			}

			stop();
		} catch( Exception e ) {}
	}

	/**
	 * Runs whole ticks at once until the result is handled; ACTION_PAUSE_GAME uses it after the
	 * finish line so the results appear instead of a pause.
	 */
	private void simulateTillEnd() {
		while( !mMissionFinished ) {
			tick();
		}
	}

	/**
	 * When the next mission is in another stage, the stage and the menu to return to are updated
	 * before it is prepared.
	 */
	private void startNextMission() {
		int next = getNextMission( mMission );

		int nextStage = RM.getValue( Res.DATA_MISSIONS, next, MISSIONS_STAGE );

		if( nextStage != mCurrentStage ) {
			mCurrentStage = nextStage;

			mCurrentStageMenu = findStageMenu( mCurrentStage );

			setMenuCaller( mCurrentStageMenu, 16 );
		}

		executeAction( createAction( ACTION_PREPARE_MISSION, next ) );
	}
	
	/**
	 * Ticks every bike, finishes the mission when the active bike reaches STATE_FINISHED, and
	 * during play turns crash, landing and trick events into statistics.
	 */
	private void tickBikes() {
		int len = mBikes.length;
		
		for( int i = 0; i < len; ++i ) {
			Bike bike = mBikes[ i ];
			
			if( bike != null ) {
				bike.tick( mHeights );
			}
		}
		
		Bike activeBike = mActiveBike;
		
		if( !mMissionFinished && activeBike.getState() == Bike.STATE_FINISHED && isInterActive() ) {
			setGameFinished( -1 );
		}

		if( mState == STATE_GAME ) {
			if( activeBike.queryStateTransition( Bike.STATE_TRANSITION_FLAG_CRASHED ) ) {
				mShake = 255;

				updateStats( STAT_NUMBER_CRASHES, 1 );
				updateMissionInfo( 5, 1 );
			}

			if( activeBike.queryStateTransition( Bike.STATE_TRANSITION_FLAG_LANDED ) ) {
				updateStats( STAT_NUMBER_FLIPS_PER_JUMP, activeBike.getPendingFlips( true ) );
				updateStats( STAT_LONGEST_WHEELIE, activeBike.getWheelieDistance( true ) );
				updateStats( STAT_GREATEST_COMBO, activeBike.getLastSettledScore() );
			}

			if( activeBike.getState() == Bike.STATE_CRASH ) {
				updateStats( STAT_MOST_PAINFULL_CRASH, activeBike.getCrashPain() );
			}

			if( activeBike.isGrounded() ) {
				activeBike.resetTrickInput();
			}

			int trick = activeBike.consumeLastTrick();

			if( trick > -1 ) {
				updateStats( STAT_NUMBER_TRICKS, 1 );

				// Trick ids below 4 count as level 1, below 8 as level 2, the rest as level 3.
				if( trick < 4 ) {
					updateStats( STAT_PERFORMED_TRICKS_LEVEL_1, 1 );
				} else if( trick < 8 ) {
					updateStats( STAT_PERFORMED_TRICKS_LEVEL_2, 1 );
				} else {
					updateStats( STAT_PERFORMED_TRICKS_LEVEL_3, 1 );
				}
			}
		}

		// In states 10 and 11 play checks one achievement per keyframe while a replay checks only
		// achievement 19, and a finished bike or replay moves the game to STATE_FINISHED.
		switch( mState ) {
		case 10:				
		case 11: {
			if( mState == STATE_GAME ) {
				updateAchievements();
			}
			
			if( mState == STATE_REPLAY ) {
				mCurrentAchievementToCheck = 19;
				
				updateAchievements();
			}
			
			if( activeBike.getState() == Bike.STATE_FINISHED || activeBike.getState() == Bike.STATE_REPLAY_FINISHED ) {
				changeState( STATE_FINISHED );
			}
			
			break;
		}
		}
	}
	
	/**
	 * Runs one rendered frame of play: ghost visibility, touch areas, trick input, then as many
	 * physics keyframes as bullet time allows.
	 */
	private void tickGame() {
		final Bike ghost = mBikes[ 1 ];
		
		if( ghost != null ) {
			boolean ghostEnabled = getOption( 2 ) != 0;
				
			if( ghostEnabled != ghost.isVisible() ) {
				ghost.setVisible( ghostEnabled  );
			}
		}
		
		updateTouchAreas();
		handleTrickInput();
			
		mBulletTimeFraction = mActiveBike.getBulletTime();
		// A rate of 512 gives one keyframe every second frame and 2048 two per frame; the
		// remainder below 1024 carries over.
		mBulletTimeAccu += mBulletTimeFraction;
		
		if( mBulletTimeAccu >= 1024 ) {
			mKeyFramesScheduled = mBulletTimeAccu >> 10;
			mBulletTimeAccu &= 1023;
			
			mBulletTimeFraction = FM.clamp( mBulletTimeFraction + mBulletTimeFractionDelta, 1331, 1331 );
		}

		// handleBulletTime gets 1024 before the keyframes and the leftover fraction after them.
		handleBulletTime( 1<<10 );
		
		// When no full step was scheduled the counter is already negative, so no keyframe runs.
		while( --mKeyFramesScheduled >= 0 ) {				
			++mKeyFrame;

			handlePhysicsInput();

			tickBikes();

			tickEffects();
		}
		
		handleBulletTime( mBulletTimeAccu );
	}

	/**
	 * Checks one achievement per call unless a banner is showing, in which case it counts the
	 * banner down instead. An unlock stores the seconds played as its unlock time and puts the
	 * title into the banner label.
	 */
	private void updateAchievements() {
		if( mShowAchievement <= 0 ) {
			int[] entry = RM.getInts( Res.DATA_ACHIEVEMENTS );

			int base = mCurrentAchievementToCheck * 7;
			
			if( entry[ base + 5 ] == 0  ) { //Not yet achieved
				int conditionOffset = base + 4;
				int conditionToCheck = entry[ conditionOffset ];
				
				if( evaluateCondition( conditionToCheck ) ) { //Condition met
					mShowAchievement = SHOW_ACHIEVEMENT_TICKS;
					
					int secs = getSecondsPlayed();
					
					RM.setValue( Res.DATA_ACHIEVEMENTS, mCurrentAchievementToCheck, 5, secs );

					int bufferIndex = RM.getValue( Res.DATA_ACHIEVEMENTS, mCurrentAchievementToCheck, 0 );

					final Widget lbl = getGuiRoot().findByWidgetType(74);
					
					if (lbl != null) {
						lbl.setTextRecursive(bufferIndex);
						lbl.setLayout(4);
					}
				}
			}
			
			if(++mCurrentAchievementToCheck >= 24) {
				mCurrentAchievementToCheck = 0;
			}
		} else {
			--mShowAchievement;
		}
	}

	/**
	 * Item spacing is 20/480 of the viewport width, e.g. 10 px at 240.
	 */
	private void updateMenuSizes() {
		if( RM.isLoaded( Res.DATA_WIDGET_TYPES ) ) {
			RM.setValue( Res.DATA_WIDGET_TYPES, WidgetTypes.ITEM_SPACING_TYPE, WidgetTypes.FIXED_WIDTH, ( mViewPortWidth * 20 ) / 480 );
		}
	}

	/**
	 * newBestOp is 1 when higher is better and -1 when lower is better; for times a best of 900
	 * and a result of 850 give -900 < -850, a new record. A best of 0 means no result yet.
	 */
	private void updateMissionBest(int result, int newBestOp, StringBuffer outNewRecord) {
		int best = getMissionBest(mMission);

		if (best == 0 || (best * newBestOp) < (result * newBestOp)) {
			mMissionsInfo[(mMission * 7) + 3] = result;

			mNewRecord = true;
		}

		if (mNewRecord) {
			outNewRecord.append(Text.t(0x57));
			outNewRecord.append(" ");
		}
	}

	private void updateMissionInfo(int offset, int value) {
		int base = (mMission * 7) + offset;

		mMissionsInfo[base] += value;
	}

	/**
	 * Wheelie and flipper missions score only their own move and the rest score normally; mission
	 * 6 starts with insanity 2048, both bars full.
	 */
	private void updateScoreFlags( int mission ) {
		final int scoreType = RM.getValue( Res.DATA_MISSIONS, mission, MISSIONS_TYPE );
		
		int flag = Bike.SCORE_FLAG_NORMAL;

		if( scoreType == TYPE_WHEELIE ) {
			flag = Bike.SCORE_FLAG_WHEELIES;
		} else if( scoreType == TYPE_FLIPPER ) {
			flag = Bike.SCORE_FLAG_FLIPS;
		}
		
		mActiveBike.setScoreFlags( flag );
		
		if( mActiveGhost != null ) {
			mActiveGhost.setScoreFlags( flag );
		}
		
		if( mission == 6 ) {
			mActiveBike.setInsanity( 1<<11 );
			
			if( mActiveGhost != null ) {
				mActiveGhost.setInsanity( 1<<11 );
			}
		}
	}

	/**
	 * The stat's mode either keeps the larger value, replaces it, or adds to it; the sum is kept
	 * in a long so it can stop at Integer.MAX_VALUE instead of wrapping.
	 */
	private void updateStats(int offset, int value) {
		int mode = RM.getValue(Res.DATA_STATISTICS, offset, 1);
		long curValue = RM.getValue(Res.DATA_STATISTICS, offset, 4);

		switch (mode) {
			case STAT_TYPE_MAX:
				if (value > curValue) {
					curValue = value;
				}
				break;
			case STAT_TYPE_VALUE:
				curValue = value;
				break;
			default:
				curValue += value;
				break;
		}

		if (curValue > Integer.MAX_VALUE) {
			curValue = Integer.MAX_VALUE;
		}

		RM.setValue(Res.DATA_STATISTICS, offset, 4, ( int ) curValue);
	}

	/**
	 * Recomputes each frame which HUD areas react: insanity buttons when enabled, nitro only in
	 * trick-scoring missions when possible, brake only in interactive play without big air, trick
	 * buttons only in trick state, lean and pause always.
	 */
	private void updateTouchAreas() {
		boolean[] active = mHudAreasActive;

		active[HUD_AREA_INSANITY_01] = getHudInsanityState(0) == INSANITY_STATE_ENABLED;
		active[HUD_AREA_INSANITY_02] = getHudInsanityState(1) == INSANITY_STATE_ENABLED;
		active[HUD_AREA_INSANITY_03] = getHudInsanityState(2) == INSANITY_STATE_ENABLED;

		active[HUD_AREA_NITRO] = ((mActiveBike.getScoreFlags() & Bike.SCORE_FLAG_TRICKS) != 0) && mActiveBike.isNitroPossible();
		active[HUD_AREA_BRAKE] = isInterActive() && !mActiveBike.hasBigAir();
		
		active[ HUD_AREA_LEAN_BACK ] = true;
		active[ HUD_AREA_LEAN_FORWARD ] = true;

		final boolean tricksPossible = mActiveBike.getTrickInputState() == Bike.TRICKINPUT_STATE_TRICK;
		
		active[ HUD_AREA_TRICK_LEFT ] = tricksPossible;
		active[ HUD_AREA_TRICK_TOP ] = tricksPossible;
		active[ HUD_AREA_TRICK_RIGHT ] = tricksPossible;
		active[ HUD_AREA_TRICK_BOTTOM ] = tricksPossible;
		
		active[ HUD_AREA_PAUSE ] = true;
	}

	/**
	 * Only the shown bike changes; ACTION_SELECT_BIKE commits it.
	 */
	protected void activateBike( int index ) {
		mCurrentVisibleBikeIndex = index;
		
		updateBikeSelectionMenu();
	}

	/**
	 * Switches the top-level state and runs its entry work; some states pass straight on to the
	 * next one.
	 */
	protected void changeState( int state ) {
		// Splash states are refused while the current menu has flag 4 set.
		if( ( state <= STATE_SPLASH_GAME ) && ( getCurrentMenu() >= 0 ) && isMenuFlagSet( getCurrentMenu(), 4 ) ) {
			return;
		}
		
		if( state != mState ) {				

			mState = state;

			switch (mState) {
				case STATE_SPLASH_INIT:
					changeState(STATE_SPLASH_LOADING);
					break;
				case STATE_SPLASH_LOADING:
					changeMenu(0, 1);
					timerStart(0, 2500);
					break;
				case STATE_SPLASH_LANGUAGE: {
					// -1 - x turns -1 into 0 and -3 into 2, so the stored language value is
					// converted into a locale index before the language menu opens.
					int language = -1 - getLanguage();
					setLanguage( language );
					Text.setLocale( language );
					languageChanged();
					
					setMenuInitialSelection( 2, language );
					
					changeMenu( 2, 1 );
					
					break;
				}
				case STATE_SPLASH_RMS_WARNING:
					changeMenu(31, 0);
					break;
				case STATE_SPLASH_SOUND:
					if (!sRMSOK) {
						changeState(STATE_SPLASH_RMS_WARNING);
					} else {
						changeMenu(3, 1);
					}
					
					break;
				case STATE_SPLASH_DEVELOPER:
					changeState(STATE_SPLASH_GAME);
					break;
				case STATE_SPLASH_GAME:
					setMainSplashActive();

					timerStart(1, 6000);
					break;
				case STATE_GAME:
					stopSound( 1 );
					playSound( 2 );
					break;
				case STATE_REPLAY:
					stopSound( 2 );
					playSound( 1 );
					break;
				case STATE_PAUSED:
					pauseSound();
					break;
				// Play saves and shows the results (13) over the hidden menu 30; a replay or demo
				// either returns to menu 30 or prepares the mission again and shows its start menu
				// 11.
				case STATE_FINISHED:
					if (isInterActive()) {
						saveProgress();
						saveHighscore();
						pushHiddenMenu(30);
						pushMenu(13);
					} else {
						saveProgress();
						
						if( mDemoStartedFromEventFinished ) {
							pushMenu( 30 );
						} else {							
							prepareMissionStart( mMission );
							initGame( REPLAY_TYPE_NONE, mMission );
							
							changeMenu( 11, -1 );
						}
					}
					
					changeState( STATE_MENU );
					
					break;
			}
		}
	}
	
	/**
	 * The size array is indexed by the store indices.
	 */
	@Override
	protected boolean checkRMS() {
		int[] storeSizes = new int[ STORE_MAX ];
		storeSizes[ STORE_OPTIONS ] = STORE_OPTIONS_SIZE;
		storeSizes[ STORE_PROGRESS ] = STORE_PROGRESS_SIZE;
		storeSizes[ STORE_HIGHSCORE ] = STORE_HIGHSCORE_SIZE;
		storeSizes[ STORE_LOST_GAME ] = STORE_LOST_GAME_SIZE;

		return RM.checkRMS( storeSizes );
	}

	/**
	 * Builds the statistics, achievements or mission list menus by resource id.
	 */
	@Override
	protected void createCustomMenu(Widget menu, int flags, int res) {
		if (res == 283) {
			createStatisticsMenu(menu, res);
		} else if (res == 318) {
			createAchievementsMenu(menu, res);
		} else if( res == 313 ) {
			createMissionsMenu( menu );
		}
	}

	/**
	 * Falls back to any of the 50 missions when the range has no demo.
	 */
	protected void doStartIntro(int start, int end) {
		mActiveIntro = getValidDemo(start, end);

		if (mActiveIntro < 0) {
			mActiveIntro = getValidDemo(0, 49);
		}

		initMission( mActiveIntro, REPLAY_TYPE_DEMO, -1, -1 );
		
		updateScoreFlags( mActiveIntro );
	}

	/**
	 * In play it draws score, insanity, trick queue and trick icons inside a translation so the
	 * crash shake moves only the HUD; touch buttons and the pause key are drawn after that.
	 */
	protected void drawHud(ITBGraphics g) {
		if (isInterActive() ) {
			g.pushTranslation();

			if (mState == STATE_GAME) {
				final Bike activeBike = mActiveBike;

				if( activeBike.getState() == Bike.STATE_CRASH ) {
					if( mShake > 0 ) {
						// mShake of 255 gives a jitter of up to 4 px in each direction.
						int shake = ( mShake * 5 ) >> 8;

						g.translate( FM.getRandom( -shake, shake ), FM.getRandom( -shake, shake ) );

						mShake -= 8;
					}
				} else {
					mShake = 0;
				}
	
				drawHudScore( g );
	
				if( !mMissionFinishLineCrossed ) {
					g.setColor( 0xFFFFFFFF );
	
					if( ( activeBike.getScoreFlags() & Bike.SCORE_FLAG_TRICKS ) != 0 ) {
						drawHudInsanityBar( g );
						drawHudTrickQueue( g );
						
						if( mActiveBike.getTrickInputState() == Bike.TRICKINPUT_STATE_TRICK ) {						
							drawHudTrickIcons( g );
						}
					}
				}
			}

			g.popTranslation();
		}

		if( isTouchActive() ) {
			if( isInterActive() && !mMissionFinishLineCrossed ) {
				if( mHudAreasActive[ HUD_AREA_LEAN_BACK ] ) {
					Rect rect = mHudAreas[ HUD_AREA_LEAN_BACK ];
								
					int pulseInteract = mHudAreasPressed[ HUD_AREA_LEAN_BACK ]
											? HUD_TOUCH_PRESSED_SCALE
											: 1024;
					
					g.drawSpriteScaled( 10, rect.getCenterX(), rect.getCenterY(), 1, 3, pulseInteract );
				
					rect = mHudAreas[ HUD_AREA_LEAN_FORWARD ];
					
					pulseInteract = mHudAreasPressed[ HUD_AREA_LEAN_FORWARD ]
										? HUD_TOUCH_PRESSED_SCALE
										: 1024;
										
					g.drawSpriteScaled( 10, rect.getCenterX() + 0, rect.getCenterY(), 0, 3, pulseInteract );
				}
				
				Rect rect = mHudAreas[ HUD_AREA_BRAKE ];
				
				int pulseInteract = mHudAreasPressed[ HUD_AREA_BRAKE ]
											? HUD_TOUCH_PRESSED_SCALE
											: 1024,
											
					frame = mHudAreasActive[ HUD_AREA_BRAKE ]
								? 0
								: 1;
								
				g.drawSpriteScaled( 12, rect.getCenterX(), rect.getCenterY(), frame, 3, pulseInteract );
				
				if( ( mActiveBike.getScoreFlags() & Bike.SCORE_FLAG_TRICKS ) != 0 ) {
					rect = mHudAreas[ HUD_AREA_NITRO ];
					
					frame = mHudAreasActive[ HUD_AREA_NITRO ]
								? 0
								: 1;
								
					if( !mHudAreasActive[ HUD_AREA_NITRO ] ) {	
						g.drawSpriteAligned( 11, rect.getCenterX(), rect.getCenterY(), frame, 3 );
					} else {
						pulseInteract = getHudPulse();
					
						pulseInteract = mHudAreasPressed[ HUD_AREA_NITRO ]
											? HUD_TOUCH_PRESSED_SCALE
											: pulseInteract;
						
						g.drawSpriteScaled( 11, rect.getCenterX(), rect.getCenterY(), frame, 3, pulseInteract );
					}
				}
			}
		}

		if( isTouchActive() ) {
			final Rect rect = mHudAreas[ HUD_AREA_PAUSE ];
			
			g.drawImageAligned( 0xC3, rect.getCenterX(), rect.getCenterY(), 3 );
		}
	}

	@Override
	protected void drawSelection( ITBGraphics g, Widget entry ) {
	}

	/**
	 * Vertices are ten-bit fixed point and are shifted to pixels before drawing the outline.
	 */
	protected void drawTriangle( ITBGraphics g, Point v1, Point v2, Point v3 ) {
		int v1x = ( v1.x >> 10 ),
			v1y = ( v1.y >> 10 ),
			v2x = ( v2.x >> 10 ),
			v2y = ( v2.y >> 10 ),
			v3x = ( v3.x >> 10 ),
			v3y = ( v3.y >> 10 );
			
		g.drawLine( v1x, v1y, v2x, v2y );
		g.drawLine( v2x, v2y, v3x, v3y );	
		g.drawLine( v3x, v3y, v1x, v1y );
	}

	/**
	 * Draws upright vector text. Grid points are 0, half and full width or height in pixels,
	 * characters advance 1.5 widths, and anchor bit 1 centres, 8 right-aligns, 2 centres
	 * vertically and 0x20 bottom-aligns.
	 */
	protected void drawVectorText(ITBGraphics g, char[] text, int len, int width, int height, int x, int y, int anchor) {
		for (int v = 0; v < 3; v++) {
			int val = (v * width) >> 11;

			mVectorCoordsX[v] = val;
			mVectorCoordsX[v + 3] = val;
			mVectorCoordsX[v + 6] = val;
		}

		for (int v = 0; v < 3; v++) {
			int val = (v * height) >> 11;

			mVectorCoordsY[v * 3] = val;
			mVectorCoordsY[(v * 3) + 1] = val;
			mVectorCoordsY[(v * 3) + 2] = val;
		}

		int offsetX = ((width * VECTORFONT_SPACING) >> 10);
		int offsetY = 0;

		x <<= 10;
		y <<= 10;

		if ((anchor & 1) != 0) {
			// For 3 characters 6 px wide the text is 9 + 9 + 6 = 24 px, so centring moves x left
			// by 12 px.
			x -= ((((len * width * VECTORFONT_SPACING ) >> 10) - (offsetX - width)) >> 1);
		} else if ((anchor & 8) != 0) {
			x -= (((len * width * VECTORFONT_SPACING) >> 10) - (offsetX - width));
		}

		if ((anchor & 2) != 0) {
			y -= (height >> 1);
		} else if ((anchor & 0x20) != 0) {
			y -= (height + 1);
		}

		drawVectorChars(g, text, len, x, y, offsetX, offsetY);
	}

	/**
	 * Rotated variant: p is a ten-bit direction vector, and the grid and the advance are rotated
	 * along it, so (1024, 0) matches the upright version.
	 */
	protected void drawVectorText(ITBGraphics g, char[] text, int len, Point p, int width, int height, int x, int y, int anchor) {
		long dx = p.x;
		long dy = p.y;

		long sx = (width * dx) >> 10;
		long sy = (height * dy) >> 10;

		for (int v1 = 0; v1 < 3; v1++) {
			int off = v1 * 3;

			for (int v2 = 0; v2 < 3; v2++, off++) {
				mVectorCoordsX[off] = (int) ((v2 * sx - v1 * sy) >> 11);
				mVectorCoordsY[off] = (int) ((v2 * sy + v1 * sx) >> 11);
			}
		}

		final int offsetX = (int) ((sx * VECTORFONT_SPACING) >> 10),
				  offsetY = (int) ((VECTORFONT_SPACING * sy) >> 10);

		x <<= 10;
		y <<= 10;

		long offX = 0;
		long offY = 0;

		if( ( anchor & 1 ) != 0 ) {
			offX = ( ( width >> 1 ) - 1 - text.length * width * VECTORFONT_SPACING ) >> 11;
		} else if ((anchor & 8) != 0) {
			offX = (width >> 1) - 1 - ((text.length * width * VECTORFONT_SPACING) >> 10);
		}

		if ((anchor & 2) != 0) {
			offY = (height >> 1);
		} else if ((anchor & 0x20) != 0) {
			offY = (height + 1);
		}

		drawVectorChars(g, text, len, (int) ((offX * dx + offY * dy) >> 10) + x, y - (int) ((dx * offY - dy * offX) >> 10), offsetX, offsetY);
	}

	@Override
	public boolean evaluateCondition(int conditionToCheck) {
		// Conditions that need no parameter are answered first; the rest decode their parameter
		// before the second switch.
		switch( getCondition( conditionToCheck ) ) {
			case CONDITION_REPLAY_ACTIVE: {
				return mIsReplay;
			}
			case CONDITION_DEMO_ACTIVE: {
				return mIsDemo;
			}
			case CONDITION_REPLAY_AVAILABLE: {
				return getReplay( mMission ) != null;
			}
			case CONDITION_GHOST_AVAILABLE: {
				return getGhost( mMission ) != null;
			}
			case CONDITION_DEMO_AVAILABLE: {
				return getDemo( mMission ) != null;
			}
			default: {
				final int param = getConditionParam( conditionToCheck );

				switch( getCondition( conditionToCheck ) ) {
					case CONDITION_GAMESTATE_SPLASH_DONE: {
						return mState >= STATE_MENU;
					}
					case CONDITION_GAMESPECIFIC_LOADING_DONE: {
						return mState > STATE_SPLASH_LOADING2;
					}
					case CONDITION_GAMESPECIFIC_LOADING_DONE2: {
						return evaluateCondition( CONDITION_GAMESPECIFIC_LOADING_DONE ) && isTouchActive();
					}
					case CONDITION_GAMESPECIFIC_LOADING_DONE3: {
						return evaluateCondition( CONDITION_GAMESPECIFIC_LOADING_DONE ) && !isTouchActive();
					}
					case CONDITION_PREVIOUS_MENU: {
						int caller = getPreviousMenu();

						// Coming back from menu 2 counts as a match only when the game is not
						// paused.
						if( caller == 2 && caller == param ) {
							return mState != STATE_PAUSED;
						}

						return caller == param;
					}
					case CONDITION_SHOW_ACHIEVEMENT: {
						return mShowAchievement > 0;
					}
					case CONDITION_TOUCH_ACTIVE: {
						return isTouchActive();
					}
					// Orientation is fixed: landscape is never reported, portrait is.
					case CONDITION_LANDSCAPE: {
						return false;
					}
					case CONDITION_PORTRAIT: {
						return true;
					}
					case CONDITION_STAT_VALUE_GE: {
						final int refID = getConditionParam0( conditionToCheck ),
								  activationLimit = getConditionParam1( conditionToCheck );

						int unlockState = RM.getValue( Res.DATA_STATISTICS, refID, 4 );

						return unlockState >= activationLimit;
					}
					case CONDITION_BESTRESULT_EXISTS: {
						return mBestResultExists;
					}
					case CONDITION_STAGE_AVAILABLE: {
						return isStageAvailable( param );
					}
					case CONDITION_MISSION_AVAILABLE: {
						return isMissionAvailable( param );
					}
					// The bike choice is offered only outside tutorials and when more than one
					// bike is unlocked.
					case CONDITION_BIKES_AVAILABLE: {
						int unlockedBikes = 0;

						for( int i = 0; i < 4; ++i ) {
							if( isBikeUnlocked( i ) ) {
								++unlockedBikes;
							}
						}

						return !mIsTutorial && unlockedBikes > 1;
					}
					case CONDITION_BIKE_AVAILABLE: {
						return isBikeUnlocked( param );
					}
					case CONDITION_NEXT_EVENT_AVAILABLE: {
						return getNextMission( mMission ) >= 0;
					}
					case CONDITION_MISSION_SUCCEEDED: {
						return mCurrentMedal != 0;
					}
					case CONDITION_MISSION_FAILED: {
						return mCurrentMedal == 0;
					}
					case CONDITION_UNLOCKS: {
						return mNewUnlocks != null;
					}
					case CONDITION_DANGLE_CARROT: {
						return mDangleCarrot;
					}
					case CONDITION_MEDAL_E: {
						return mCurrentMedal == param;
					}
					case CONDITION_HAS_MEDAL: {
						return getMissionMedal( param ) > 0;
					}
					case CONDITION_NEW_RECORD: {
						return mNewRecord;
					}
					case CONDITION_MG_ENABLED: {
						return mMoreGames != null && mMoreGames.isEnabled();
					}
					default:
						return super.evaluateCondition(conditionToCheck);
				}
			}
		}
	}

	/**
	 * Handles the game's actions and passes the rest to the menu base.
	 */
	@Override
	public void executeAction( int actionToExecute ) {
		final int parameter = getActionParam( actionToExecute );

		switch( getAction( actionToExecute ) ) {
			case 15: {
				super.executeAction( actionToExecute );

				if( mState == STATE_SPLASH_SOUND ) {
					changeState( STATE_SPLASH_DEVELOPER );
				}

				break;
			}
			case 16: {
				super.executeAction( actionToExecute );

				setMenuInitialSelection( 2, getLanguage() );

				if( mState == STATE_SPLASH_LANGUAGE ) {
					changeState( STATE_SPLASH_GAME );

					initAfterLoading();
				} else {
					executeAction( ACTION_BACK );
				}

				break;
			}
			// From the start menu 11 the game begins at once; from anywhere else menu 11 is opened
			// first.
			case ACTION_START_GAME: {
				final int caller = getCurrentMenu();
	
				pushMenu( 23 );
	
				if( caller == 11 ) {
					changeState( STATE_GAME );
				} else {					
					pushMenu( 11 );
				}
				
				break;
			}
			case ACTION_TUTORIAL_OK: {
				pushMenu( 11 );
				
				break;
			}
			// Prepares texts and the mission, then shows the tutorial intro 26 or the start menu
			// 11.
			case ACTION_PREPARE_MISSION: {
				prepareMissionStart( parameter );
	
				initGame( REPLAY_TYPE_NONE, mNextMission );
				
				if( mIsTutorial ) {					
					pushMenu( 26 );
				} else {
					pushMenu( 11 );
				}
				
				break;
			}
			case ACTION_START_REPLAY: 
			case ACTION_START_DEMO: 
			case ACTION_START_BEST_REPLAY: {
				mDemoStartedFromEventFinished = false;
				
				if( getCurrentMenu() == 30 ) {
					mDemoStartedFromEventFinished = true;
				
					popMenu();
				}
				
				// The action picks the replay type; initGame uses it to set the replay or demo
				// flags.
				final int playMode = actionToExecute == ACTION_START_DEMO
						? REPLAY_TYPE_DEMO
						: actionToExecute == ACTION_START_BEST_REPLAY
							? REPLAY_TYPE_BEST
							: actionToExecute == ACTION_START_REPLAY
								? REPLAY_TYPE_CURRENT
								: REPLAY_TYPE_NONE;
				
				initGame( playMode, mNextMission );
				pushMenu( 23 );
				
				changeState( STATE_REPLAY );
				
				updateStats( STAT_NUMBER_REPLAYS_WATCHED, 1 );
				
				break;
			}
			case ACTION_START_NEXT_EVENT: {
				startNextMission();
				
				break;
			}
			case ACTION_PAUSE_MENU: {
				pushMenu( 14 );
				
				mPausedMenuPrevState = mState;
				
				changeState( STATE_MENU_PAUSED );
	
				break;
			}
			// Restores the sound and state from before the pause menu; with no sound recorded it
			// uses 2 after the results menus (13, 30) and 1 otherwise.
			case ACTION_RESUME_MENU: {
				int caller = getPreviousMenu();
					
				if( mPauseMenuPrevSoundID == -1 ) {
					if( caller != 13 && caller != 30 ) {
						mPauseMenuPrevSoundID = 1;
					} else {
						mPauseMenuPrevSoundID = 2;
					}
				}
				
				reinitSound( mPauseMenuPrevSoundID, 0x149 );
				
				playSound( mPauseMenuPrevSoundID );
				
				popMenu();
				
				if( mPausedMenuPrevState != -1 ) {
					changeState( mPausedMenuPrevState );
					
					mPausedMenuPrevState = -1;
				}
				
				break;
			}
			case ACTION_SOUND_LOADING_PAUSED: {
				forceStopSound();

				mPausedOnSoundLoading = true;
				mResumeWithSoundLoading = true;

				pushMenu( 15 );

				setMenuCaller( 15, 23 );
			
				changeState( STATE_PAUSED );
				
				executeAction( ACTION_LAYOUT );

				break;
			}
			// Pausing after the finish line finishes the run instead.
			case ACTION_PAUSE_GAME: {
				if( isInterActive() && mMissionFinishLineCrossed ) {
					simulateTillEnd();
				} else {					
					changeState( STATE_PAUSED );
					
					pushMenu( 15 );
				}
				
				break;
			}
			case ACTION_RESUME_GAME: {
				int lastState;
				
				if( isInterActive() ) {
					lastState = STATE_GAME;
				} else {
					lastState = STATE_REPLAY;
				}
				
				super.executeAction( ACTION_BACK );
				
				if( getOption( 4 ) != 0 ) {
					if( lastState == STATE_GAME ) {
						forceSound( 2 );
					} else {	
						forceSound( 1 );
					}
				}
			
				changeState( lastState );
				
				break;
			}
			// A restart from the pause menu is counted and its sound stopped; every path then
			// prepares the same mission again and opens its start menu.
			case ACTION_RESTART: {
				if( getCurrentMenu() == 15 ) {
					updateStats( STAT_NUMBER_RESTARTS, 1 );
					updateMissionInfo( 4, 1 );
					
					stopSound();
				}
				
				popMenu();
				
				prepareMissionStart( mMission );
	
				initGame( REPLAY_TYPE_NONE, mMission );
				
				changeState( STATE_MENU );
				pushMenu( 23 );
				pushMenu( 11 );
				
				break;
			}
			case ACTION_EXIT_TO_MAINMENU: {
				changeState( STATE_MENU );
				changeMenu( 5, -1 );
	
				break;
			}
			// The advance is stored with the current state and applied by handleStates only after
			// loading is done.
			case ACTION_ADVANCE_SPLASH: {
				if( evaluateCondition( CONDITION_LOADED ) ) {
					mSplashAdvanceRequested = mState;
				}

				break;
			}
			case GameActions.ACTION_EXIT: {
				executeAction( Menu.ACTION_EXIT );

				break;
			}
			case ACTION_START_INTRO: {
				if( mActiveIntro < 0 ) {
	                startIntro();
				}
				
				stopSound( 2 );
				
				playSound( 1 );
				
				break;
			}
			case ACTION_ACTIVATE_STAGE: {
				mCurrentStage = parameter;
				mCurrentStageMenu = getCurrentMenu();
				
				Text.setString( 0x2c, Text.t( RM.getValue( Res.DATA_STAGES, mCurrentStage, Stages.STAGES_NAME ) ) );
	
				startIntro();
				stopSound( 2 );
				playSound( 1 );
				
				break;
			}
			case ACTION_BACK_TO_STAGE: {
				changeState( STATE_MENU );
	
				changeMenu( mCurrentStageMenu, -1 );
	
				startIntro();
				stopSound( 2 );
				playSound( 1 );
				
				break;
			}
			case ACTION_ACTIVATE_CURRENT_BIKE: {
				int option = getOption( 0 );
				
				if( !isBikeUnlocked( option ) ) { //Use default
					option = 0;
				}
				
				setMenuInitialSelection( 10, option );
				
				break;
			}
			case ACTION_ACTIVATE_BIKE: {
				activateBike( parameter );
				
				break;
			}
			case ACTION_SELECT_BIKE_ITEM:
			case ACTION_CLEANUP: {
				break;
			}
			// Commits the shown bike, prepares the game and starts it unless an intro text has to
			// be shown first.
			case ACTION_SELECT_BIKE: {				
				mCurrentSelectedBikeIndex = mCurrentVisibleBikeIndex;
				
				setOption( 0, mCurrentSelectedBikeIndex );
					
	            initGame( REPLAY_TYPE_NONE, mNextMission );
	            
	            if( !checkIntroText() ) {				            	
	            	executeAction( createAction( ACTION_START_GAME, mNextMission ) );
	            }
	                            
	            break;
			}
			// Deletes progress and high scores, then reloads them, which puts the defaults back.
			case ACTION_RESET_GAME: {
				RM.deleteRecordStore( STORE_PROGRESS );
				RM.deleteRecordStore( STORE_HIGHSCORE );
				
	            setOption( 0, 0 );
	            
	            loadProgress();
	            loadHighscore();
	            
	            popMenu();
	            
				break;
			}
			case ACTION_STOP_REPLAY: {
				popMenu();
				changeState( STATE_FINISHED );
				
				break;
			}
			case ACTION_CONFIRM_RESULTS: {
				popMenu();

				break;
			}
			case ACTION_ACHIEVEMENT_CLICKED: {
				achievementClicked( getActionParam( actionToExecute ) );
				
				break;
			}
			case ACTION_ACHIEVEMENT_DEACTIVATED: {
				achievementDeactivated( getActionParam( actionToExecute ) );
				
				break;
			}
			// Tutorials never award stars.
			case ACTION_ADD_STARS: {
				if( !mIsTutorial ) {
					gainStars( parameter );
				}
				
				break;
			}
			case ACTION_MORE_GAMES: {
	            pushMenu( 6 );
	            
				break;
			}
			case ACTION_CALL_PLATFORMREQUEST: {
				if( mMoreGames != null ) {
					String url = mMoreGames.getURL();
				
					if( url != null ) {			
						shellOut( url );
					}
				}
				
				break;
			}
			case ACTION_CHEAT_MENU: {
				pushMenu( -1 );

				break;
			}
			default: {
				super.executeAction( actionToExecute );
			}
		}
	}

	/**
	 * Called when the platform interrupts the app: the sound-loading menu pauses the sound-loading
	 * step, other menus open the pause menu, and play or replay is paused; play and pause states
	 * are marked to resume the sound.
	 */
	@Override
	public synchronized void externalPause() {
		if ((mState == STATE_MENU) && ((getCurrentMenu() == 4) || (getPreviousMenu() == 4))) {
			executeAction(ACTION_SOUND_LOADING_PAUSED);
		} else if ((mState != STATE_GAME) && (mState != STATE_REPLAY)) {
			if ((mState == STATE_MENU) && (getCurrentMenu() != 14)) {
				forceStopSound();

				executeAction(ACTION_PAUSE_MENU);
			}
		} else {
			forceStopSound();

			executeAction(ACTION_PAUSE_GAME);
		}

		if( ( mState == STATE_GAME ) || ( mState == STATE_PAUSED ) ) {
			mResumeWithSoundLoading = true;
		}
	}

	/**
	 * Fills a triangle given in ten-bit fixed point by drawing horizontal lines from the top
	 * vertex to the middle one and then on to the bottom one.
	 */
	protected void fillTriangle(ITBGraphics g, Point v1, Point v2, Point v3) {
		mVTris[0] = v1;
		mVTris[1] = v2;
		mVTris[2] = v3;

		int[] order = mVOrder;

		//Topmost vertex
		if (v1.y < v2.y) {
			if (v1.y < v3.y) {
				order[0] = 0;
			} else {
				order[0] = 2;
			}
		} else {
			if (v2.y < v3.y) {
				order[0] = 1;
			} else {
				order[0] = 2;
			}
		}

		//Bottommost vertex
		if (v1.y > v2.y) {
			if (v1.y > v3.y) {
				order[2] = 0;
			} else {
				order[2] = 2;
			}
		} else {
			if (v2.y > v3.y) {
				order[2] = 1;
			} else {
				order[2] = 2;
			}
		}

		// The middle index is 3 minus the other two; if every y is equal both picks are 2, which
		// gives -1 and no drawing.
		order[1] = 3 - (order[0] + order[2]);

		if (order[1] < 0) {
			return;
		}

		Point c = mVTris[order[0]],
			  b = mVTris[order[1]],
			  a = mVTris[order[2]];

		int xa = c.x;
		int ya = c.y;
		int xb = b.x;
		int yb = b.y;
		int xc = a.x;
		int yc = a.y;

		// Adding 1023 before shifting rounds each y up to a whole pixel row.
		yb += 1023;
		ya += 1023;
		yc += 1023;

		yb >>= 10;
		ya >>= 10;
		yc >>= 10;

		if ((ya >= yb) && (ya >= yc)) {
			return;
		}

		int insetLeft = 0;
		int insetRight = 0;

		// The steps are x changes per pixel row along the top-to-middle and top-to-bottom edges.
		if (yb != ya) {
			insetLeft = (xb - xa) / (yb - ya);
		}

		if (yc != ya) {
			insetRight = (xc - xa) / (yc - ya);
		}

		if ((insetLeft == 0) && (insetRight == 0)) {
			return;
		}

		int x = 0;

		// A flat top starts the short edge at the middle vertex and skips the upper half.
		if (yb == ya) {
			x = xb;
		} else {
			x = xa;

			while (ya < yb) {
				g.drawLine(x >> 10, ya, xa >> 10, ya);
				ya++;

				x += insetLeft;
				xa += insetRight;
			}
		}

		// The lower half keeps the long edge and switches the short edge to middle-to-bottom.
		if (yc != yb) {
			int insetPseudo = (xc - xb) / (yc - yb);

			while (yb < yc) {
				g.drawLine(x >> 10, yb, xa >> 10, yb);
				yb++;

				x += insetPseudo;
				xa += insetRight;
			}
		}
	}

	/**
	 * Ends the splash at the main menu, or resumes a saved run when one exists.
	 */
	protected void finishSplashSequence() {
		if( mLostGame == null ) {
			changeState( STATE_MENU );

			changeMenu( 5, 1 );
		} else {
			resumeLostGame();
		}
		
		updateMenuSizes();
	}
	
	/**
	 * Centres the content of the requirements menu: the gap between title and list, less the
	 * restrictions' height, is halved and given to the anchor widget.
	 */
	void fixRequirementsMenu(Widget target) {
		Widget title = target.findByWidgetType(6),
			   performers = target.findByWidgetType(22);

		if (performers != null) {
			Widget restrictions = target.findByWidgetType( 48 );

			if (getCurrentMenu() == 11) {
				target.validate(mMenuViewPort, this);		
			}

			int y = performers.getBounds().top - title.getBounds().bottom,
				x = restrictions.getBounds().getHeight();
			
			y -= x;
			
			if (y > 0) {
				Widget anchor = target.findByWidgetType(57);

				anchor.setFixedSize(mViewPortWidth, (y >> 1) - 2);
			}
		}
	}

	/**
	 * Places a new child by its widget type into the container type that holds it, or into parent
	 * when there is no such container.
	 */
	@Override
	protected Widget getContainerFor( Widget parent, Widget widget ) {
		Widget ret = null;
		
		switch( widget.getWidgetType() ) {
			case 6:
			case 9: {
				ret = parent.findFirst( 5, -1 );
				break;
			}
			case 15:
			case 42: {
				ret = parent.findFirst( 12, -1 );
				break;
			}
			case 24:
			case 29: {
				ret = parent.findFirst( 22, -1 );
				break;
			}
			case 27:
			case 28: {
				ret = parent.findFirst( 22, -1 );
				break;
			}
			case 36: {
				ret = parent.findFirst( 35, -1 );
				break;
			}
			case 49:
			case 51:
			case 56: {
				ret = parent.findFirst( 48, -1 );
				break;
			}
			case 67:
			case 68:
			case 79: {
				ret = parent.findFirst( 66, -1 );
				break;
			}
			case 69:
			case 70:
			case 71: {
				ret = parent.findFirst( 68, -1 );
				break;
			}
			case 76: {
				ret = parent.findFirst( 79, -1 );
				break;
			}
			case 77:
			case 78: {
				ret = parent.findFirst( 76, -1 );
				break;
			}
			default: {
				ret = parent;
				break;
			}
		}
		
		if( ret == null ) {
			ret = parent;
		}
		
		return ret;
	}

	/**
	 * Demo data comes from the mission's demo resource; a negative id means the mission has none.
	 */
	protected byte[] getDemo( int mission ) {
		int id = RM.getValue( Res.DATA_MISSIONS, mission, MISSIONS_DEMO );
		return id >= 0
					? RM.getBytes( id )
					: null;
	}

	protected byte[] getGhost(int mission) {
		return mGhostsPerMission[mission];
	}
	
	protected int getNumUnlockedBikes() {
		int count = 0;
		
		for( int i = 0; i < 4; ++i ) {
			if( isBikeUnlocked( i ) ) {
				++count;
			}
		}
		
		return count;
	}

	@Override
	public int getPreferredLogicalScreenOrientation(int screenWidth, int screenHeight) {
		return super.getPreferredLogicalScreenOrientation(screenWidth, screenHeight);
	}

	protected byte[] getReplay(int mission) {
		return mReplaysPerMission[mission];
	}

	@Override
	protected Widget getSoftkeyArea(Widget menu) {
		if (menu.getWidgetID() == 12) {}

		return menu.findFirst(10, -1);
	}

	/**
	 * Soft key 1 uses widget type 14, every other key type 13.
	 */
	@Override
	protected int getSoftkeyWidgetType(int softkey) {
		int type = 13;

		switch (softkey) {
			case 1:
				type = 14;
				break;
		}

		return type;
	}

	/**
	 * Accelerometer input is ignored.
	 */
	@Override
	protected boolean handleAcceleration( int[] accelerometer ) {
		return false;
	}

	protected abstract void handleBulletTime( int predictionBoost );

	protected abstract void handleFinishAnimations(Bike target, int callsTick);

	/**
	 * In menus 2 and 10 key 32 is turned into key -6 before normal handling.
	 */
	@Override
	protected void handleInput() {
		if( getCurrentMenu() == 2 && consumeKey( 32 ) ) {
			simulateKeyPress( -6 );
		}
		
		if( getCurrentMenu() == 10 && consumeKey( 32 ) ) {
			simulateKeyPress( -6 );
		}

		super.handleInput();
	}

	/**
	 * Runs once per keyframe: in play keys steer only until the finish, and the ghost and replay
	 * bikes still get finish checks; the background demo checks whether to restart.
	 */
	protected void handlePhysicsInput() {
		final Bike bike = mActiveBike;
		
		if( mState == STATE_GAME ) {
			if( !checkFinish( bike ) ) {	
				handleInputDigital( bike );
			}
			
			final Bike ghost = mActiveGhost;
			
			if( ghost != null ) { 
				checkFinish( ghost );
			}
		} else if( mState == STATE_REPLAY ) {			
			checkFinish( bike );
		} else if( mActiveIntro >= 0 ) {
			handleIntro();
		}
	}

	/**
	 * Before the menus one soft key exits; during play or replay another pauses.
	 */
	@Override
	protected void handleSoftkeyInput() {
		if( ( mState < STATE_MENU ) && consumeSoftkey( 2097152 ) ) {
			stop();
		}

		if( ( mState == STATE_GAME || mState == STATE_REPLAY ) && consumeSoftkey( 2621440 ) ) {
			executeAction( ACTION_PAUSE_GAME );
		}

		super.handleSoftkeyInput();
	}

	/**
	 * Moves the splash forward: loading continues until loaded, and each later step waits for its
	 * timer (0 for 2500, 1 for 6000, started in changeState) or a tap in that state.
	 */
	protected void handleStates() {
		switch( mState ) {
			case STATE_SPLASH_INIT: {
				if( mSplashAdvanceRequested == mState ) {
					changeState( STATE_SPLASH_LOADING );
				}
				
				break;
			}
	        case STATE_SPLASH_LOADING: {
				if( !evaluateCondition( CONDITION_LOADED ) ) {
					executeAction( ACTION_LOADING );
				} else {
					changeState( STATE_SPLASH_LOADING2 );
				}
				
				break;
            }
			case STATE_SPLASH_LOADING2: {
				if( isTimerElapsed( 0 ) || ( mSplashAdvanceRequested == mState ) ) {
					handleSplashLoading2();
				}
				
				break;
			}
			case STATE_SPLASH_DEVELOPER: {
				if( isTimerElapsed( 0 ) || ( mSplashAdvanceRequested == mState ) ) {
					changeState( STATE_SPLASH_GAME );
				}
				
				break;
			}
			case STATE_SPLASH_GAME: {
				if( isTimerElapsed( 1 ) || ( mSplashAdvanceRequested == mState ) ) {
					finishSplashSequence();
				}
				
				break;
			}
		}
	}

	/**
	 * The menus get the touch first; in play or replay an unused touch goes to the HUD areas.
	 */
	@Override
	protected boolean handleTouchscreenEvent(int event, int x, int y) {
		boolean handled = super.handleTouchscreenEvent(event, x, y);

		if( handled ) {
			return true;
		}

		if( mState == STATE_GAME || mState == STATE_REPLAY ) {
			return handleTouchscreenEventsIngame( event, x, y );
		}

		return false;
	}

	/**
	 * Progress and high scores are loaded before sprites, sprites before the HUD layout that needs
	 * their sizes, and the saved run is read last.
	 */
	protected void initAfterLoading() {
		loadProgress();
		loadHighscore();

		setSoundData(0x149);

		updateVisualOptions();

		FM.setRandomSeed((int) System.currentTimeMillis());

		RM.initSprites(Res.DATA_SPRITES);

		mVectorFontCoords = RM.getBytes(Res.DATA_VECTORFONT);
		
		initHudAreas();
		
		mLostGame = RM.getRMS( STORE_LOST_GAME, false );
	}

	@Override
	protected void initGraphics( ITBGraphics g ) {
		super.initGraphics( g );
	}
	
	/**
	 * Clears the per-run flags, marks tutorials and their tricks (all three medal requirement
	 * sets), and reads the spawn and finish positions from the track's start and finish data using
	 * the mission's section.
	 */
	protected void initMission( int mission, int mode, int preselectedBike, int preselectedRider ) {		
		mShowAchievement = 0;
		mCurrentTutorialTricks = 0;
		mCrashFinishedMission = false;
		mMissionFinishLineCrossed = false;
		mMissionFinished = false;
		
		mIsDemo = mode == REPLAY_TYPE_DEMO;
		
		if( isInterActive() ) {
			mOpenStagesOnMissionStart = getOpenStagesFlags();
	
			mIsTutorial = RM.getValue( Res.DATA_MISSIONS, mission, MISSIONS_STAGE ) == 0;
			
			if( mIsTutorial ) {
				mCurrentTutorialTricks |= RM.getValue( Res.DATA_MISSIONS, mission, MISSIONS_BRONZE_TRICKS );
				mCurrentTutorialTricks |= RM.getValue( Res.DATA_MISSIONS, mission, MISSIONS_SILVER_TRICKS );
				mCurrentTutorialTricks |= RM.getValue( Res.DATA_MISSIONS, mission, MISSIONS_GOLD_TRICKS );
				
				updateTutorialText( mission );
			}
		}

		int track = RM.getValue( Res.DATA_MISSIONS, mission, MISSIONS_TRACK ),
			start = RM.getValue( Res.DATA_MISSIONS, mission, MISSIONS_SECTION );
			
		final int startFinishReference = RM.getValue( Res.DATA_TRACKS, track, 11 );
			
		if( start > -1 ) {
			mSpawnPosition = RM.getValue( startFinishReference, start, 0 );
			mFinishPosition = RM.getValue( startFinishReference, start, 1 );
		} else {
			mSpawnPosition = -1;
			mFinishPosition = -1;
		}
	}

	/**
	 * Names the stores from the app name with spaces turned into underscores plus a suffix; names
	 * that are already set are kept.
	 */
	@Override
	protected void initRMS() {
		if( RM.getStoreNames() == null ) {
			String[] stores = new String[ STORE_MAX ];

			String name = mMidletInfo[ 0 ];

			if( "NULL".equals( name ) || name == null ) {
				name = "";
			}

			name = name.replace( ' ', '_' );

			stores[ STORE_OPTIONS ] = name + "_opt";
			stores[ STORE_PROGRESS ] = name + "_pro";
			stores[ STORE_HIGHSCORE ] = name + "_his";
			stores[ STORE_LOST_GAME ] = name + "_lst";

			RM.initRMS( stores );
		}
	}

	/**
	 * Creates the more-games helper before the splash state machine starts.
	 */
	@Override
	protected void initialize() {
		super.initialize();
		
		mMoreGames = new GluMoreGames();
		mMoreGames.init();

		changeState( STATE_SPLASH_INIT );
	}

	protected boolean isBikeUnlocked( int index ) {
		final int bikeVal = ( 1 << index );

		return ( mUnlockedBikes & bikeVal ) != 0 || isCheatActive( 1 );
	}
	
	/**
	 * True only in normal play: no replay, no demo and no background intro.
	 */
	protected boolean isInterActive() {
		return !mIsReplay && !mIsDemo && mActiveIntro < 0;
	}
	
	/**
	 * Slowed bullet time (below 1331) or a crash counts as interesting.
	 */
	protected boolean isInteresting() {
		final Bike activeBike = mActiveBike;
		
		return ( activeBike != null )
					? ( activeBike.getBulletTime() < 1331 ) || ( activeBike.isCrashed() )
					: false;
	}
	
	protected boolean isTimeBasedEvent(int missionType) {
		switch (missionType) {
			case TYPE_TIMEATTACK:
			case TYPE_TIMETRIAL:
				return true;
		}

		return false;
	}

	/**
	 * Touch controls are treated as always present.
	 */
	public boolean isTouchActive() {
		return true;
	}
	
	/**
	 * Every bit of the index must be set among the unlocked and tutorial tricks; cheat 1 unlocks
	 * them all.
	 */
	public boolean isTrickUnlocked( int index ) {
		final int trickVal = ( 1 << index );

		return ( ( mUnlockedTricks | mCurrentTutorialTricks ) & trickVal ) == trickVal || isCheatActive( 1 );
	}

	@Override
	protected void itemActivated(Widget item) {
		super.itemActivated(item);

		setItemBorder( item, true );
	}

	@Override
	protected void itemCreated(Widget item) {
		super.itemCreated(item);
		
		setItemBorder( item, false );
	}

	@Override
	protected void itemDeactivated(Widget item) {
		super.itemDeactivated(item);
		
		setItemBorder( item, false );
	}

	/**
	 * Key -74 also runs soft-key handling at once.
	 */
	@Override
	public void keyPressed(int key) {
		super.keyPressed(key);
		
		if (key == -74) {
			handleSoftkeyInput();
		}
	}

	/**
	 * Refreshes texts that depend on the language, including the app version from the
	 * MIDlet-Version property, and rebuilds mission texts when the game is paused.
	 */
	@Override
	protected void languageChanged() {
		super.languageChanged();

		Text.prepareVarText( 0, getTinlet().getAppProperty( "MIDlet-Version" ) );

		Text.setString( 0x12a, String.valueOf( 0x1B58 ) );
		Text.setString( 0x12b, String.valueOf( 0x3A98 ) );
		Text.setString( 0x12c, String.valueOf( 0x61A8 ) );
		
		if( mState == STATE_PAUSED ) {
			if( isInterActive() ) {
				Text.setString( 0x99, getMissionTypeName( mMission ) );
			}
			
			prepareMissionStart( mMission );
		}
		
		Bike.languageChanged();
	}

	/**
	 * In interactive play or pause it stops the recording and saves it as a run to resume, unless
	 * one is already pending, then saves progress and high scores.
	 */
	@Override
	protected void onExitGame() {
		soundShutdown();

		if( ( mState == STATE_GAME ) || ( mState == STATE_PAUSED ) ) {
			if( isInterActive() && ( mLostGame == null ) ) {
				Bike activeBike = mActiveBike;

				activeBike.stopRecording( false );
				saveStore( STORE_LOST_GAME, activeBike.getReplay() );
			}
		}

		saveProgress();
		saveHighscore();

		super.onExitGame();
	}
	
	@Override
	protected void onGameloopEntered() {
		super.onGameloopEntered();
	}

	@Override
	protected void onGameloopStart() {
		super.onGameloopStart();
	}

	/**
	 * Finishes menus after they are built: sizing, focus and the game-specific builders by menu
	 * id.
	 */
	@Override
	protected void onMenuCreated( Widget widget, int menuId ) {
		super.onMenuCreated( widget, menuId );

		if( menuId == 5 ) {
			Widget text = widget.findByWidgetType( 8 );
		
			text.setFixedSize( 0, Text.getFontHeight( 0 ) );
		} else if( menuId == 1 ) {
			Widget splash = widget.findByWidgetType( 1 );
						
			if( splash != null ) {
				itemActivated( splash );
			}
		} else if( menuId != 3 && menuId != -1 && menuId != 24 ) {
			if( widget.getWidgetID() == 8 ) {
				createRequirementsMenu( widget );
			} else if( menuId == 13 ) {
				createMissionResultsMenu( widget );
			} else if( menuId == 10 ) {
				createBikeSelectionMenu( widget );
			} else if( menuId == 28 ) {
				createTrickBookMenu( widget );
			} else if( menuId == 26 ) {
				createIntroMenu( widget );
			}
		} else {
			Widget text = widget.findByWidgetType( 15 );
			
			if( text != null ) {
				itemActivated( text );
			}
		}
		
		// On wide screens objective texts use three quarters of the viewport width.
		if( isWideScreen() && widget.getWidgetID() == 13 ) {
			final int objectiveWidth = mViewPortWidth * 3 / 4;
			
			Widget[] objectives = new Widget[ 10 ];
			
			int found = widget.findWidgetsByWidgetType( 15, objectives, 0 );
			
			for( int i = 0; i < found; ++i ) {
				objectives[ i ].setFixedSize( objectiveWidth, 0 );
			}
		}
	}

	@Override
	protected void onMenuTransitionFinished(int from, int to) {
		super.onMenuTransitionFinished(from, to);
	}

	/**
	 * Adjusts layout after a menu change: menu 28 gives stat rows a left pad of one tenth of the
	 * free width, menus 11 and 12 give every restriction panel the widest width plus 4, and menu
	 * 13 centres its result rows.
	 */
	@Override
	protected void onPostMenuChanged(int menu) {
		if( menu == 28 ) {
			Widget wRoot = getGuiRoot();
			
			final Widget wBikeStats = wRoot.findByWidgetType( 35 );
			
			wBikeStats.ensureEvenChildHeight();
			
			wBikeStats.setAnchor( 3 );

			final int w = wBikeStats.getBounds().getWidth(),
					  padding = mMenuViewPort.getWidth() - w,
					  leftPadding = padding / 10,
					  rightPadding = padding - leftPadding,
					  stats = wBikeStats.getNumChildren();

			for( int i = 0; i < stats; ++i ) {
				Widget stat = wBikeStats.getChild( i );
				
				stat.setSizeFlags( 4 );
				
				final int statItems = stat.getNumChildren();
				
				if( statItems > 3 ) {
					stat.getChild( 0 ).setFixedSize( leftPadding, 1 );
					stat.getChild( 3 ).setSpacing( rightPadding >> 1, 0 );
				}
			}
			
			wRoot.validate( wRoot.getBounds(), this );
		} else if( menu == 11 || menu == 12 ) {
			Widget wRoot = getGuiRoot();
			
			Widget[] restrictionLayouts = new Widget[ 3 ];
			
			int count = wRoot.findWidgetsByWidgetType( 50, restrictionLayouts, 0 );
			
			int highestWindow = 0;
	
			for( int i = 0; i < count; ++i ) {
				final int width = restrictionLayouts[ i ].getBounds().getWidth();
			
				if( width > highestWindow ) {
					highestWindow = width;
				}
			}
			
			highestWindow = highestWindow + 4;
			
			for( int i = 0; i < count; ++i ) {
				restrictionLayouts[ i ].setFixedSize( highestWindow, 0 );
			}
			
			executeAction( ACTION_LAYOUT );
		} else if( menu == 13 ) {
			fixResultScreenWidth();
		}
	}

	/**
	 * Remembers the sound so the pause menu can play it again on resume.
	 */
	@Override
	public void playSound( int index ) {
		mPauseMenuPrevSoundID = index;
		
		super.playSound( index );
	}

	/**
	 * Paints behind menus: a plain background during the splash, a background image with a darker
	 * list area for filled menus, and for other menus only the title and soft-key strips.
	 */
	@Override
	protected void predrawMenu(ITBGraphics g, Widget menu, int menuId) {
		if( mState > STATE_SPLASH_GAME ) {
			if( mState == STATE_MENU ) {
			}
		} else {
			int prevColor = g.setColor( ( menuId == -1 ) ? MENU_SPLASH_PUBLISHER_BACKGROUND_COLOR : MENU_SPLASH_BACKGROUND_COLOR );
			
			g.fillRect( mViewPort.left, mViewPort.top, mViewPort.getWidth(), mViewPort.getHeight() );

			g.setColor( prevColor );
		}

		if (isFilledMenu(menu)) {
			Rect box = menu.getBounds();

			int left = box.left, top = box.top, width = box.getWidth(), height = box.getHeight();

			g.setColor( MENU_SPLASH_BACKGROUND_COLOR );

			g.fillRect( left, top, width, height );

			g.setColor( 0xFFFFFFFF );

			g.drawImageAligned( 0x14C, mMenuViewPort.getCenterX(), mMenuViewPort.getCenterY(), 3 );
			
			//Mask list
			Widget title = menu.findFirst( 6, 1 ),
				   softkeys = menu.findByWidgetType( 10 );
					   
			int listLeft = left + 0,
				listRight = left + width,
				listTop = top,
				listBottom = top + height;
			
			if( title != null ) {
				listTop = title.getBounds().bottom - 0;
			}
			
			if( softkeys != null ) {
				listBottom = softkeys.getBounds().top + 0;
			}

			g.setColor( 0x9F707065 );

			g.fillRect( listLeft, listTop, listRight - listLeft, listBottom - listTop );
		} else {
			//Mask title

			Widget menuPart = menu.findFirst( 6, 1 );

			if( menuPart != null ) {
				Rect menuBounds = menuPart.getBounds();

				int left = menuBounds.left,
					top = menuBounds.top,
					width = menuBounds.getWidth(),
					height = menuBounds.getHeight() - 0;

				g.setColor( 0xFFFFFFFF );

				g.pushClip();

				if( g.clipRect( left, top, width, height ) ) {
					g.setColor( MENU_SPLASH_BACKGROUND_COLOR );
					g.fillRect( left, top, width, height );

					g.setColor( 0xFFFFFFFF );
					g.drawImageAligned( 0x14C, mMenuViewPort.getCenterX(), mMenuViewPort.getCenterY(), 3 );
				}

				g.popClip();
			}

			//Mask softkeys
			menuPart = menu.findByWidgetType( 10 );

			if( menuPart != null ) {
				Rect menuBounds = menuPart.getBounds();

				int left = menuBounds.left,
					top = menuBounds.top + 0,
					width = menuBounds.getWidth(),
					height = menuBounds.getHeight() - 0;

				g.setColor( 0xFFFFFFFF );

				g.pushClip();

				if( g.clipRect( left, top, width, height ) ) {
					g.setColor( MENU_SPLASH_BACKGROUND_COLOR );
					g.fillRect( left, top, width, height );

					g.setColor( 0xFFFFFFFF );
					g.drawImageAligned( 0x14C, mMenuViewPort.getCenterX(), mMenuViewPort.getCenterY(), 3 );
				}

				g.popClip();
			}
		}

		g.setColor( 0xFFFFFFFF );

		if( menuId == 10 ) {
			final int bikeIcon = BIKE_PREVIEWS[ mCurrentVisibleBikeIndex ],
					  bikeIconW = RM.getWidth( bikeIcon ),
					  bikeIconH = RM.getHeight( bikeIcon ),
					  bikeX = mMenuViewPort.getCenterX() * 3 / 4 - bikeIconW / 2,
					  bikeY = mMenuViewPort.top + ( mMenuViewPort.getHeight() * 2 / 5 - bikeIconH / 2 );
					
			// The image drawn first sits under the bike, starting five sixths of the way down its
			// preview.
			g.drawImage( 0xDB, bikeX, bikeY + bikeIconH - bikeIconH / 6 );
			g.drawImage( bikeIcon, bikeX, bikeY );
		}

		if( menuId == 5 ) {
			g.drawImage(0xDD, mMenuViewPort.left, mMenuViewPort.top);
		}
	}

	/**
	 * Writes what loadHighscore reads: a short, every int of mMissionsInfo, the ghost count and
	 * one record per ghost. The size only sets the starting capacity; after a write error the
	 * bytes written so far are still saved.
	 */
	protected void saveHighscore() {
		if( RM.isLoaded() && mMissionsInfo != null ) {
			int size = 1 + ( mMissionsInfo.length << 2 ) + 1;
			
			int usedGhosts = 0;
			
			for( int i = 0; i < 50; ++i ) {
				if( mGhostsPerMission[ i ] != null ) {
					usedGhosts++;
				
					final int ghost = mGhostsPerMission[ i ].length;
					
					size += ghost + 5;
					size += 4;
				}
			}
			
			ByteArrayOutputStream byteStream = new ByteArrayOutputStream( size );
			DataOutputStream output = new DataOutputStream( byteStream );
			
			try {
				output.writeShort( 50 );
									
				final int total = mMissionsInfo.length;
				
				for( int i = 0; i < total; ++i ) {
					int val = mMissionsInfo[ i ];
					
					output.writeInt( val );
				}
				
				output.writeShort( usedGhosts );
				
				for( int i = 0; i < 50; ++i ) {
					if( mGhostsPerMission[ i ] != null ) {
						output.writeInt( Bike.GHOST_MARKER );
						
						output.writeByte( i );
				
						output.writeInt( mGhostsPerMission[ i ].length );
						output.write( mGhostsPerMission[ i ] );
					}
				}
			} catch( Exception e ) {
			} finally {
				RM.closeOutputStream( output );
			}

			final byte[] raw = byteStream.toByteArray();

			saveStore( STORE_HIGHSCORE, raw );
		}
	}
	
	/**
	 * Writes fields in the order loadProgress reads them: trick bits, bike bits, rank, then the
	 * stat and achievement blocks with their counts.
	 */
	protected void saveProgress() {
		if( RM.isLoaded() ) {
			ByteArrayOutputStream byteStream = new ByteArrayOutputStream( 140 );
			DataOutputStream output = new DataOutputStream( byteStream );
			
			try {
				output.writeInt(mUnlockedTricks);
				output.writeInt(mUnlockedBikes);
				output.writeInt(mUnlockedRank);
				
				final int statArraySize = 28;
				
				output.writeShort( statArraySize );
				
				for( int i = 0; i < statArraySize; ++i ) {
					output.writeInt( RM.getValue( Res.DATA_STATISTICS, i, 4 ) );
				}

				final int achievementArraySize = 24;
				
				output.writeShort( achievementArraySize );
				
				for( int i = 0; i < achievementArraySize; ++i ) {
					// The seconds played at the unlock, capped to the byte, so no unlock saves as 0.
					output.writeByte( Math.min( RM.getValue( Res.DATA_ACHIEVEMENTS, i, 5 ), Byte.MAX_VALUE ) );
				}
			} catch( Exception e ) {
			} finally {
				RM.closeOutputStream( output );
			}

			final byte[] raw = byteStream.toByteArray();

			saveStore( STORE_PROGRESS, raw );
		}
	}

	/**
	 * Refreshes viewport caches and HUD layout, and scales the score glyphs with the smaller
	 * screen side against 240: 480 gives 12 px and 8 px glyphs, never under 4 px.
	 */
	@Override
	protected void screenSizeChanged(int width, int height) {
		super.screenSizeChanged(width, height);

		mGameViewPort.set( mViewPort );
		
		mViewPortWidth = mGameViewPort.getWidth();
		mViewPortHeight = mGameViewPort.getHeight();
		mViewPortCenterX = mGameViewPort.getCenterX();
		mViewPortCenterY = mGameViewPort.getCenterY();

		RM.unload( 0x14b );

		initHudAreas();

		int diff = Math.min(width, height);

		diff <<= 10;
		diff /= 240;

		mScoreSizeBig = ( diff * 6144 ) >> 10;
		mScoreSizeSmall = ( diff * VECTORFONT_MIN_SIZE ) >> 10;

		mScoreSizeBig = Math.max( VECTORFONT_MIN_SIZE, mScoreSizeBig );
		mScoreSizeSmall = Math.max( VECTORFONT_MIN_SIZE, mScoreSizeSmall );
		
		updateMenuSizes();
		
		if( mState > STATE_SPLASH_GAME ) {
		
		}
	}

	/**
	 * Handles the end of a run once: marks the bike finished, rates it if that did not happen at
	 * the finish line, and keeps the recording as replay and, on a new record, as ghost.
	 */
	protected void setGameFinished( int forcedMedal ) {
		if( !mMissionFinished ) {
			final Bike bike = mActiveBike;
			
			if( bike.getState() != Bike.STATE_FINISHED ) {
				bike.setFinished();
			}
			
			if( !mMissionFinishLineCrossed ) {
				evaluateMissionSuccess( forcedMedal, bike );
			}

			if( bike.isRecording() ) {
				bike.stopRecording( false );
	
				byte[] data = bike.getReplay();
				mReplaysPerMission[ mMission ] = data;

				if( mNewRecord ) {
					mGhostsPerMission[ mMission ] = data;
				}
			}
		}

		mMissionFinished = true;
	}
	
	/**
	 * A new store starts with bike 0, skin 0, ghost on (option 2) and option 4 on, which
	 * ACTION_RESUME_GAME checks before forcing sound.
	 */
	@Override
	protected void setInitialOptions(boolean createRMS) {
		super.setInitialOptions(createRMS);

		if (createRMS) {
			setOption(0, 0);
			setOption(1, 0);
			setOption(2, 1);
			setOption(4, 1);
		}
	}

	/**
	 * Turning sound on after the splash starts music 1 when the current menu was opened from the
	 * main menu, otherwise 0.
	 */
	@Override
	public void setSoundEnabled(boolean enabled) {
		super.setSoundEnabled(enabled);
		
		if( mState > STATE_SPLASH_GAME && enabled ) {
			if( getMenuCaller( getCurrentMenu() ) == 5 ) {
				playSound( 1 );
			} else {
				playSound( 0 );
			}
		}
	}

	@Override
	protected void setViewPort(int width, int height, int minX, int minY) {
		super.setViewPort(width, height, minX, minY);

		if (getCurrentMenu() == 13) {
			fixResultScreenWidth();
		}
	}

	/**
	 * Picks a demo from the missions of the current stage that have demo data, or from all
	 * missions when no stage is set or none qualifies.
	 */
	protected void startIntro() {
		mIsReplay = mIsDemo = false;
		
		int min = Integer.MAX_VALUE,
		max = Integer.MIN_VALUE;
		
		if( mCurrentStage >= 0 ) {
			for( int i = 0; i < 50; ++i ) {
				int stage = RM.getValue( Res.DATA_MISSIONS, i, MISSIONS_STAGE );
				
				int demo = RM.getValue( Res.DATA_MISSIONS, i, MISSIONS_DEMO );
				
				if( demo >= 0 && stage == mCurrentStage ) {
					if( i < min ) {
						min = i;
					}
					
					if( i > max ) {
						max = i;
					}
				}
			}
		} else {
			max = Integer.MIN_VALUE;
			min = Integer.MAX_VALUE;
		}

		if( min <= max ) {
			doStartIntro( min, max );
		} else {
			doStartIntro( 0, 49 );
		}
	}

	/**
	 * Per frame: splash states, unloading once the main menu transition ends, a return to the
	 * stage-free demo, the game or only effects, cheat overlays, then the base tick.
	 */
	@Override
	protected void tick() {
		handleStates();
		
		final int activeMenu = getCurrentMenu();

		if( activeMenu == 5 && ( getMenuTransitionTime() >= 1024 ) ) {
			RM.unload( -1 );
			RM.unload( 0x14d );
			RM.unload( 0x14b );
		}

		if( activeMenu == 5 || activeMenu == 16 ) {
			if( mCurrentStage >= 0 ) {
				mCurrentStage = -1;
				
				startIntro();
			}
		}
		
		if( !isFilledMenu( getGuiRoot() ) ) {
			if( ( mState == STATE_GAME ) || ( mState == STATE_REPLAY ) || mActiveIntro >= 0 ) {
				tickGame();
			} else {
				handleBulletTime( 1 << 10 );

				tickEffects();
			}
		}
	
		if( ( Text.getNumStrings() > 0 ) && ( isCheatActive( 0 ) ) ) {
			int fps =  getFPS(),
				maxFPS = getTheoreticalFPS();
				
			mFpsText.setLength( 0 );
			
			mFpsText.append( fps )
					.append( '(' )
					.append( maxFPS )
					.append( ')' );
			
			Text.setString( 0x140, mFpsText.toString() );
		}
		
		if( isCheatActive( 5 ) ) {
			Text.setString( -1, String.valueOf( getFreeMemory() ) );
		}

		super.tick();
	}

	protected abstract void tickEffects();	
	
	/**
	 * Shows each of three bike stats as 1–5 boxes relative to all four bikes: with a minimum of
	 * 10, a maximum of 30 and a value of 20 it gives 1 + 40/20 = 3 boxes.
	 */
	protected void updateBikeSelectionMenu() {
		if( getCurrentMenu() == 10 ) {
			Widget wmBike = getGuiRoot().findByWidgetType( 58 );
	
			final int[] properties = new int[] { 4, 3, 5 };
			
			for( int i = 0; i < 3; ++i ) {
				Widget wPropertyRow = wmBike.getChild( i ),
					   wVisualProperty = null;
					   
				int stat = properties[ i ];
						
				int maxVal = Integer.MIN_VALUE,
					minVal = Integer.MAX_VALUE,
					val = 0;
				
				for( int m = 0; m < 4; ++m ) {
					int mulStat = 0;
					
					// Stat 3 is combined with speed as the square root of their product before
					// comparing.
					if( stat == 3 ) {
						int base, mul;
						
						base = RM.getValue( Res.DATA_BIKE_PARAMS, m, stat );
						mul = base * RM.getValue( Res.DATA_BIKE_PARAMS, m, BikeParams.BIKEPARAMS_SPEED );
						
						mulStat = FM.sqrt( mul );
					} else {						
						mulStat = RM.getValue( Res.DATA_BIKE_PARAMS, m, stat );
					}
						
					if( mulStat > maxVal ) {
						maxVal = mulStat;	
					}
					
					if( mulStat < minVal ) {
						minVal = mulStat;
					}
					
					if( m == mCurrentVisibleBikeIndex ) {
						val = mulStat;
					}
				}
			
				int activeProperties = 1 + ( ( val - minVal ) * 4 ) / ( maxVal - minVal );
	
				wVisualProperty = wPropertyRow.findByWidgetType( 61 );
				
				for( int m = 0; m < activeProperties; ++m ) {
					wVisualProperty.getChild( m ).setImage( RM.encodeSprite( Sprites.SPRITE_BIKESTAT_BOX, 0 ) );
				}
				
				for( int m = activeProperties; m < 5; ++m ) {
					wVisualProperty.getChild( m ).setImage( RM.encodeSprite( Sprites.SPRITE_BIKESTAT_BOX, 1 ) );
				}
			}
			
			executeAction( ACTION_LAYOUT );
		}
	}
	
	/**
	 * Bullet time below 1267 swaps the main sound for sound 3.
	 */
	protected void updateSound() {
		final Bike bike = mActiveBike;
		
		if( bike.getBulletTime() < 1267 ) {
			pauseSound( 2 );
			
			playSound( 3 );
		} else {
			stopSound( 3 );
			
			playSound( 2 );
		}
	}
	
	protected void updateTutorialText( int mission ) {
		if( mIsTutorial ) {
			Text.setString( 0x8b, RM.getValue( Res.DATA_MISSIONS, mission, MISSIONS_INTRO_TEXT ) );
			Text.setString( 0x8c, RM.getValue( Res.DATA_MISSIONS, mission, MISSIONS_INTRO_TIP_TEXT ) );
		}
	}
}
