/*
 * Build-wide switches and tuning values for the game, held as constant fields of one interface.
 * Every field is a constant expression, so Java compilers inline the values into the classes that
 * read them; changing one means recompiling those classes, not just this one. Several settings
 * come as a family of numbered levels plus a selector field that picks one level, often with
 * separate boolean flags beside it. Nothing here ties those flags to the selector, so they must be
 * edited together. A few flags are derived with !, which keeps each such pair opposite.
 */
package game;

public interface GameFeatures {
	
	public static final boolean ANDROID_OGL_FLICKER_FIX				    	= true;

	
	public static final boolean POSTPONE_TOROIDAL_BUFFER_INIT				= false;
	/**
	 * DEBUG_HEIGHTMAP, DEBUG_REPLAY, PROFILE_HEIGHTMAP and DEBUG_ENABLED further down are all
	 * false.
	 */
	public static final boolean DEBUG_HEIGHTMAP						  		= false;
	public static final boolean DEBUG_REPLAY								= false;
	public static final boolean PROFILE_HEIGHTMAP							= false;
	
	public static final boolean EXTERNALIZE_TEXTURES					    = false;
	
	public static final boolean	FULL_VERSION 								= true;
	
	public static final boolean	MNU_BIKE_SELECTION_STATS_LEFT				= false;
	public static final boolean MNU_MISSION_REQUIREMENTS_REQ_ON_ITEMS	 	= false;
	
	public static final boolean RESUME_FROM_LOST_GAME						= true;
	
	
	/**
	 * Interrupts are off, and the threshold and both gap bounds are 0, so turning on the flag
	 * alone leaves a zero threshold and a gap range of 0 to 0.
	 */
	public static final boolean TIMEBASED_INTERRUPT_ENABLED					= false;
	

	public static final int TIMEBASED_INTERRUPT_THESHOLD	 				= 0;
	
	public static final int TIMEBASED_INTERRUPT_GAP_MIN	 					= 0;
	public static final int TIMEBASED_INTERRUPT_GAP_MAX	 					= 0;
	
	
	public static final boolean STEERING_ANALOG								= false;

	// *****************************************************************************
	//      ORIENTATION AND SENSOR
	// *****************************************************************************
	
	
	public static final int SENSOR_ACCELERATION_AXIS						= 2;

	public static final boolean RAGDOLL_STICK_FIGURE					    = false;
	public static final int ANIMATION_SCALE_3D							    = 1803;
	
	public static final int MESH_CHUNK_SIZE				    				= 8;
	
	// *****************************************************************************
	//      LANGUAGE
	// *****************************************************************************
	
	public static final boolean LANGUAGE_SELECTION_MENU				    	= true;
	 
	
	// *****************************************************************************
	//      STRUCTURE
	// *****************************************************************************
	
	
	public static final boolean TRACK_BASE_TEXTURE						    = true;
	public static final int TRACK_BASE_TEXTURE_SIZE						    = 128;
	
	
	public static final boolean SPLASH_DEVELOPER_ENABLED 					= true;
	/**
	 * The publisher splash is off, though PUBLISHER_SPLASH_SIZE and PUBLISHER_LEGAL_ENABLED still
	 * carry values; of the two splash flags only the developer one is true.
	 */
	public static final boolean SPLASH_PUBLISHER_ENABLED 					= false;
	

	/**
	 * Sizes run SMALL 4, MEDIUM 3, LARGE 2, QVGA 1 and HVGA 0; PUBLISHER_SPLASH_SIZE picks HVGA,
	 * the value 0.
	 */
	public static final int	PUBLISHER_SPLASH_SIZE_SMALL						= 4;
	public static final int	PUBLISHER_SPLASH_SIZE_MEDIUM					= 3;
	public static final int	PUBLISHER_SPLASH_SIZE_LARGE						= 2;
	public static final int	PUBLISHER_SPLASH_SIZE_QVGA  					= 1;
	public static final int	PUBLISHER_SPLASH_SIZE_HVGA 						= 0;
	public static final int	PUBLISHER_SPLASH_SIZE			  				= PUBLISHER_SPLASH_SIZE_HVGA;
	public static final boolean PUBLISHER_LEGAL_ENABLED 					= false;

	public static final boolean SPLASH_HINT_MINIMIZED			    		= false;
	public static final boolean SPLASH_SKIPPABLE 							= true;
	
	public static final boolean USE_REDBULL_BRAND						    = false;
	
	
	
	public static final boolean ENABLE_CINEMASCOPE_FOR_LOWEND				= true;
	
	
	
// *****************************************************************************
//      OPTIMIZE MEMORY RESULTSSCREEN
// *****************************************************************************

	

	public static final boolean OPTIMIZE_RESULTS_SCREEN_SIZE		        = false;
	
	/** X-Y-Offsets for text and icon fixes. */
	public static final int	DRAW_CAPTION_FIX_Y								= 0x0000;
	public static final int	DRAW_SOFTKEY_FIX_Y								= 0x0000;
	


// *****************************************************************************
//      2D SUPPORT
// *****************************************************************************

	
	public static final boolean RENDER_3D 									= true;
	/**
	 * Derived with !, so exactly one of RENDER_3D and RENDER_2D is true; the same holds for the
	 * physics pair below. PHYSICS_TYPE further down is set separately, to the 3D Verlet value 1.
	 */
	public static final boolean RENDER_2D 									= !RENDER_3D;
	public static final boolean PHYSICS_3D							 		= true;
	public static final boolean PHYSICS_2D							 		= !PHYSICS_3D;

// *****************************************************************************
//      REPLAY enable
// *****************************************************************************

	
	public static final boolean REPLAY_ENABLED								= true;
	public static final boolean GHOST_ENABLED								= true;
	

// *****************************************************************************
//      KEYLAYOUT
// *****************************************************************************
 	public static final int KEY_TRICK_UP						 			= 0x0102;
	/**
	 * Each key mask sets two bits, for example 0x1004 is 0x1000 | 0x0004, and the five trick masks
	 * use ten different bits with none shared.
	 */
	public static final int KEY_TRICK_RIGHT									= 0x1004;
	public static final int KEY_TRICK_LEFT									= 0x0410;
	public static final int KEY_TRICK_DOWN									= 0x4008;
	
	public static final int KEY_TRICK_FIRE									= 0x0820;

 	/**
 	 * The riding keys reuse the trick masks: lean forward equals trick right (0x1004), lean back
 	 * equals trick left, brake equals trick down and nitro equals trick fire, so the two sets
 	 * cannot be told apart by value.
 	 */
 	public static final int KEY_LEAN_FORWARD								= 0x1004;
	public static final int KEY_LEAN_BACK									= 0x0410;
	public static final int KEY_BRAKE										= 0x4008;
	
	public static final int KEY_NITRO										= 0x0820;
	public static final boolean FOREGROUND_SUPPORTED						=  true;
	
	/**
	 * Animation levels run HIGH 0, MEDIUM 1, LOW 2, the same order as the model levels and the
	 * image levels.
	 */
	public final static int ANIMATION_QUALITIES_HIGH						= 0;
	public final static int ANIMATION_QUALITIES_MEDIUM						= 1;
	public final static int ANIMATION_QUALITIES_LOW							= 2;
		
	
// *****************************************************************************
//      COLORS
// *****************************************************************************
	
	public final static int MENU_COLOR_TOP_FILL      	 	 				= 0xFFBEBEBE;
	/**
	 * The top byte of this fill is 0x9F, while the other two menu colors here use 0xFF.
	 */
	public final static int MENU_COLOR_CENTER_FILL      	 	 			= 0x9F707065;
	public static final int MENU_COLOR_SELECTION_BAR						= 0xFFEBA50A;

	    	
// *****************************************************************************
//      BACKGROUND
// *****************************************************************************

	public static final boolean BACKGROUND_PARALLAX						    = false;
	public static final boolean BACKGROUND_SOLID						    = false;
	/**
	 * Written with six hex digits, so its top byte is 0, unlike the menu colors; BACKGROUND_SOLID
	 * is false.
	 */
	public static final int BACKGROUND_SOLID_COLOR						    = 0x94A9C7;
	
// *****************************************************************************
//      ACHIEVEMENTS OPTIMIZATIONS
// *****************************************************************************
	
	public static final boolean ENLARGE_ACHIEVEMENT_TEXT_AREA	    	    = false;
	
	
// *****************************************************************************
//      MENU
// *****************************************************************************

	public static final boolean MENU_SOFTKEYS 								= true;
	public static final boolean MENU_SELECT_SOFTKEYS 						= false;
	public static final boolean MENU_EXIT_SOFTKEY 							= true;
	public static final boolean MENU_EXIT_CONFIRMATION 						= false;
	/** Offset is to be added to menu selection bars */
	public static final int MENU_SELECTION_OFFSET							= 42;
	/** Vertical spacing between caption font and buttons */
	public static final int CAPTION_SPACING_Y			 					= 4;
	/** Horizontal spacing between caption font and buttons */
	public static final int CAPTION_SPACING_X			 					= 4;

	public static final boolean MENU_CAPTION_ICONS 							= true;
	
	public static final boolean MENU_BACK_ITEMS 							= false;
	public static final boolean MENU_BACKGROUND_DEMO 						= true;

	public static final boolean MENU_BACKGROUND_NICE 						= true;
	
	public static final boolean MENU_BIKE_SELECTION_IMAGES 					= true;
	
	
// *****************************************************************************
//      MORE GAMES
// *****************************************************************************
	
	public static final int MORE_GAMES_TYPE_NONE							= 0;
	public static final int MORE_GAMES_TYPE_CLASSIC							= 1;
	public static final int MORE_GAMES_TYPE_ANDROID							= 2;
	/**
	 * The more-games selector picks CLASSIC (1). MORE_GAMES_CLASSIC and MORE_GAMES_ANDROID agree
	 * with it but are separate literals, so a change to the selector needs them changed too.
	 */
	public static final int MORE_GAMES_TYPE									= MORE_GAMES_TYPE_CLASSIC;
	
	public static final boolean MORE_GAMES_ENABLED							= true;
	public static final boolean MORE_GAMES_CLASSIC							= true;
	public static final boolean MORE_GAMES_ANDROID							= false;
	
	public static final int MORE_GAMES_IMPLEMENTATION_TYPE_DCHOC			= 0;
	public static final int MORE_GAMES_IMPLEMENTATION_TYPE_GLU				= 1;
	/**
	 * The implementation selector picks value 1, and of the two booleans below only the one for
	 * that type is true; they are not derived from the selector either.
	 */
	public static final int MORE_GAMES_IMPLEMENTATION_TYPE					= MORE_GAMES_IMPLEMENTATION_TYPE_GLU;
	
	public static final boolean MORE_GAMES_IMPLEMENTATION_DCHOC				= false;
	public static final boolean MORE_GAMES_IMPLEMENTATION_GLU				= true;
	
	
	public static final boolean ANIMATION_QUALITY_LOW				    	= false;
	public static final boolean ANIMATION_QUALITY_MEDIUM					= false;
	public static final boolean ANIMATION_QUALITY_HIGH						= true;
	/**
	 * Selects HIGH (0), matching ANIMATION_QUALITY_HIGH, the only true flag of the three above.
	 */
	public static final int ANIMATION_QUALITY								= ANIMATION_QUALITIES_HIGH;
	
	public final static int MODEL_QUALITIES_HIGH							= 0;
	public final static int MODEL_QUALITIES_MEDIUM							= 1;
	public final static int MODEL_QUALITIES_LOW								= 2;
	
	public static final boolean MODEL_QUALITY_LOW				    	    = false;
	public static final boolean MODEL_QUALITY_MEDIUM					    = false;
	public static final boolean MODEL_QUALITY_HIGH						    = true;
	/**
	 * Selects HIGH (0), matching MODEL_QUALITY_HIGH, the only true model flag.
	 */
	public static final int MODEL_QUALITY									= MODEL_QUALITIES_HIGH;
	
	public final static int IMAGE_QUALITIES_ULTRA_HIGH						= 0;
	public final static int IMAGE_QUALITIES_HIGH							= 1;
	public final static int IMAGE_QUALITIES_MEDIUM							= 2;
	public final static int IMAGE_QUALITIES_LOW								= 3;
	public final static int IMAGE_QUALITIES_ULTRALOW						= 4;
	
	public static final boolean IMAGE_QUALITY_LOW				    	    = false;
	public static final boolean IMAGE_QUALITY_MEDIUM					    = false;
	public static final boolean IMAGE_QUALITY_HIGH						    = false;
	public static final boolean IMAGE_QUALITY_ULTRALOW						= false;
	/**
	 * Selects ULTRA_HIGH (0), which has no boolean flag of its own, so all four image-quality
	 * flags above are false.
	 */
	public static final int IMAGE_QUALITY									= IMAGE_QUALITIES_ULTRA_HIGH;
	
	public final static int TEXTURE_QUALITY_MEDIUM							= 0;
	public final static int TEXTURE_QUALITY_HIGH							= 1;
	
	public static final boolean MINIMIZE_TEXTURE_MEMORY						= false;
	
	/**
	 * Selects HIGH, which is 1 here because the texture quality scale counts up from MEDIUM at 0.
	 */
	public static final int TEXTURE_QUALITY									= TEXTURE_QUALITY_HIGH;
	
	/**
	 * Texture sizes count up, LOW 0 to HIGH 2, the opposite direction to the animation, model and
	 * image scales; TEXTURE_SIZE picks MEDIUM (1).
	 */
	public final static int TEXTURE_SIZES_HIGH								= 2;
	public final static int TEXTURE_SIZES_MEDIUM							= 1;
	public final static int TEXTURE_SIZES_LOW								= 0;

	public final static boolean FONT_IMAGE_FORMAT_TRANSPARENT				= false;
	
	public static final int TEXTURE_SIZE									= TEXTURE_SIZES_MEDIUM;
	
	public final static int FONT_SIZE_XS     								= 0;
	public final static int FONT_SIZE_S      								= 1;
	public final static int FONT_SIZE_M      								= 2;
	public final static int FONT_SIZE_L      								= 3;
	public final static int FONT_SIZE_B	     								= 4;
	public final static int FONT_SIZE_XL									= 5;
	public final static int FONT_SIZE_XXL     								= 6;
	public final static int FONT_SIZE_XXXL									= 7;
	
	/**
	 * AUTO is 8, one past the largest fixed size XXXL (7), so it stays apart from the 0 to 7
	 * range; FONT_SIZE selects it.
	 */
	public final static int FONT_SIZE_AUTO									= 8;
	
	public static final int FONT_SIZE 										= FONT_SIZE_AUTO;
	
	public final static int GFX_SIZE_XS   									= 0;
	public final static int GFX_SIZE_S      								= 1;
	public final static int GFX_SIZE_M      								= 2;
	public final static int GFX_SIZE_L      								= 3;
	public final static int GFX_SIZE_XL	     								= 4;
	public final static int GFX_SIZE_XXL     								= 5;
	public final static int GFX_SIZE_XXXL    								= 6;
	
	/**
	 * Selects XL, the value 4 on the 0 to 6 graphics scale.
	 */
	public static final int GFX_SIZE										= GFX_SIZE_XL;
	public static final boolean GFX_DYNAMIC									= false;
	
	
	/**
	 * Physics size values fall as the named size grows, with S 11, M 10 and L 9; PHYSICS_SIZE
	 * selects L, the value 9.
	 */
	public final static int PHYSICS_SIZE_S     								= 11;
	
	public final static int PHYSICS_SIZE_M    								= 10;
	
	public final static int PHYSICS_SIZE_L     								= 9;
	
	
	public final static int PHYSICS_SIZE 									= PHYSICS_SIZE_L;
	
	
// *****************************************************************************
//      PREROTATION
// *****************************************************************************
	
	
	public final static int PREROTATION_BIKE_NUM_FRAMES						= 32;
	public final static int PREROTATION_RIDER_NUM_FRAMES					= 20;
	public final static int PREROTATION_WHEEL_NUM_FRAMES					= 3;
	
	
	public final static int PHYSICS_VERLET_2D								= 0;
	public final static int PHYSICS_VERLET_3D								= 1;
	
	public final static boolean LOCATION_01_SUPPORTED 			   			= true;
	public final static boolean LOCATION_02_SUPPORTED			   			= true;
	public final static boolean LOCATION_03_SUPPORTED 			   			= true;
	public final static boolean LOCATION_04_SUPPORTED 						= true;
	 
	public static final boolean LOCATION_SINGLE 					    	= false;
	public static final boolean LOCATION_MULTIPLE							= true;
	
	public final static int PHYSICS_TYPE									= PHYSICS_VERLET_3D;
	
	public final static int LOCATIONS_SUPPORT_ALL 				   	 		=  2;
	public final static int LOCATIONS_SUPPORT_2  							=  1;
	public final static int LOCATIONS_SUPPORT_1 							=  0;
	/**
	 * Selects ALL (2) on a scale that counts up from 0. The four location flags above are all
	 * true, with LOCATION_MULTIPLE on and LOCATION_SINGLE off.
	 */
	public final static int LOCATIONS_SUPPORTED 				   	 		=  LOCATIONS_SUPPORT_ALL;
	
	
	
	/**
	 * All ten MISSION_ constants are 0, so they cannot be told apart by value.
	 */
	public final static int MISSION_33 						   	 			=  0;
	public final static int MISSION_32 						   	 			=  0;
	public final static int MISSION_23 						   	 			=  0;
	public final static int MISSION_41 						   	 			=  0;
	public final static int MISSION_24 						   	 			=  0;
	public final static int MISSION_48 						   	 			=  0;
	public final static int MISSION_47 						   	 			=  0;
	public final static int MISSION_46 						   	 			=  0;
	public final static int MISSION_45 						   	 			=  0;
	public final static int MISSION_44 						   	 			=  0;
	
	
	public final static boolean CONSUME_FIRE_AFTER_PROCESSING_SOFTKEYS		= false;
	public final static boolean HANDLE_SOFTKEY_INPUT_BEFORE_KEYPAD			= false;

	
	public final static int GAME_SPEED				 				 		= 1331;
	
	public final static boolean KEYPAD_WORKS_AS_DPAD				 		= false;
	
	/**
	 * This is -1, while the other spacing values in this interface are 0 or more.
	 */
	public final static int REQITEM_LEFT_SPACING						 	= -1;
	public final static boolean MNU_USE_ICON_TRICKS_XSMALL					= false;
	

	public static final boolean DISPLAY_SOUND_LOADING						= false;
	
	
	public static final boolean SOUND_TITLE_MUSIC							= true;
	public static final boolean SOUND_INGAME_MUSIC							= true;
	public static final int SOUND_INGAME_VOLUME								= 50;
	
	public static final boolean SINGLE_BIKE_IMAGE_ONLY				 		= false;
	
	public static final boolean SHORT_TRICKBASICS_NAME				 		= false;
	
	
	/**
	 * The spacing values in this group and the later ones are written in hex but stay between 0
	 * and 8.
	 */
	public static final int ITEM_TYPE_SPACING_Y						 		= 0x0000;
	public static final int TEXTITEM_TYPE_SPACING_Y					 		= 0x0001;
	public static final int ITEM_TEXT_TYPE_SPACING_X				 		= 0x0003;
	public static final int ITEM_TEXT_TYPE_SPACING_Y				 		= 0x0001;

	public static final int RESITEM_TEXT_TYPE_SPACING_Y				 		= 0x0003;
	
	public static final int PROGRESS_TYPE_SPACING_Y						 	= 0x0000;
	public static final int PROGRESS_TYPE_SPACING_X						 	= 0x0008;
	
	public static final int CAPTION_SPACING_HEIGHT				     		= 0x0000;
	public static final int SOFTKEY_SPACING_HEIGHT				     		= 0x0000;
	public static final int SOFTKEY_SPACING_Y							 	= 0x0004;
	public static final int CAPTION_ICON_SPACING_Y						 	= 0x0004;
	
	/**
	 * TOUCHSCREEN_SUPPORTED_RUNTIME is false while TOUCHSCREEN_SUPPORTED_INGAME is true; being
	 * constants, neither can change while the game runs.
	 */
	public static final boolean TOUCHSCREEN_SUPPORTED_RUNTIME				= false;
	public static final boolean TOUCHSCREEN_SUPPORTED_INGAME 				= true;
	
	public static final boolean USE_SPRITESHEETSQUERE				 		=  true;
	
	
	/**
	 * 0xFFFFFFFF is the int -1, because a Java hex int literal with the top bit set is negative.
	 */
	public static final int CAMERA_RIGHT_LIMIT_0_1							= 0xFFFFFFFF;
	public static final boolean USE_SHORTNAMES 						 		= false;
	public static final boolean USE_ACHIEVED_ICON 							= false;
	public static final boolean USE_BIG_PROGRESS_FONT						= false;
	public static final boolean DEBUG_ENABLED 				       		 		=  false;
	public static final boolean SOUND_CONFIRMATION 						    = false;
	
	public static final boolean USE_SMALL_X_OUT_OF_Y 				  		= false;
	
	public static final boolean SOUND_HEARTBEAT								= true;
	
	public static final boolean TOUCHSCREEN_AND_KEYPAD_CONTROLS_HELP    = false;

	public static final boolean USE_BIG_MENU_ICONS							= true;
	public static final boolean USE_BIG_MENU_PAUSE_ICON						= true;
	public static final boolean USE_BIG_MENU_ELIPSIS						= true;
	
	
	/**
	 * An int, not a boolean like the flags around it; its value here is 0.
	 */
	public static final int TIGHTEN_TRICK_ICON_POSITIONS					= 0;
	public static final boolean HUD_PULSING									= true;
	public static final boolean HUD_TRICKS_IMAGE_ONCE								= false;
	public static final boolean FLASHES_SUPPORTED							= true;
	public static final boolean PARTICLES_SUPPORTED							= true;

	public static final boolean USE_BIGGER_TEXTFONT							= false;
	public static final boolean USE_BIGGER_MENUFONT							= false;
	
	public static final boolean USE_2011_IN_NAME							= false;
	
	public static final boolean HEIGHTMAPS_COMPRESSED						= false;
	

	
	public static final int REQITEM_TRICK_TYPE_SPACING_Y					= 0x0003;
	public static final int REQITEM_BULLET_TYPE_SPACING_Y					= 0x0003;
	public static final int LIST_TYPE_SPACING_Y						 		= 0x0004;
	public static final int MENUITEM_TYPE_SPACING_Y					 		= 0x0004;	

	public static final int FORWARD_LEAN_X_VALUE_FOR_TOUCH					= 0;


}
