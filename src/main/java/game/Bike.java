/*
 * Simulates one rider on a bike over a 2D Verlet body. It turns packed per-tick input into
 * throttle, lean, balance forces and trick animations, and it scores flips and wheelies into
 * pending score and insanity. It can also record that input as a compact byte stream or play one
 * back. Input arrives through the handlePhysicsInput and handleTrickInput methods, which OR fields
 * into mPhysicsInputState; doSteer decodes that word, record() writes it, and replay() refills it
 * from ghost data. handleStateFlags snapshots per-tick flags, and queryStateTransition reports
 * their rising edges; tickScore uses the landing edge to bank pending score through settleScore.
 * Score tag texts live in static arrays that languageChanged fills and every Bike shares.
 */
package game;

import core.Point;
import core.RM;
import core.graphics.ITBGraphics;
import core.math.FM;

import game.physics.BikeParams;
import game.physics.CharacterParams;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import localization.Text;

import pelvonex.VerletSystem2d;

import resources.Res;

/**
 * Subclasses supply the tick loop, state changes, visibility and dust-trail placement. The base
 * class holds the input decoding, scoring, flip tracking, tag ring and replay stream logic.
 */
public abstract class Bike implements SteeringDigital {
    // ----- Bike state -----
    /** Normal state (driving).*/
    public static final int STATE_NORMAL = 0;
    /** Bike is stunting, user is steering.*/
    public static final int STATE_STUNT = 1;
    /** Bike crashed, rider is flying.*/
    public static final int STATE_CRASH = 2;
    /** Crossed the finish line.*/
    public static final int STATE_FINISHED = 3;
    /** Playback finished (stopped).*/
    public static final int STATE_REPLAY_FINISHED = 4;

    // ----- Ghost/replay -----
    public static final int GHOST_VERSION = 2;

    /**
     * Flag OR-ed into a replay version to say each entry carries an extra analog lean byte. Code
     * compares version numbers after masking it off with ~GHOST_VERSION_ANALOG.
     */
    public static final int GHOST_VERSION_ANALOG = 1 << 31;

    public static final int GHOST_MARKER = 1313822035;

    // ----- Game constants -----
    public static final int BULLETTIME_FADE = 64;

    public static final int BULLETTIME_TRICK = 512;

    public static final int BULLETTIME_INPUT = 512;

    /** Bike and rider handling options.*/
    // ----- Controls -----
    public static final int HANDLE_BIKE = 0;
    public static final int HANDLE_BURLI = 1;

    /**
     * Sign of mThrottled: -1 while the brake bit is held, +1 otherwise. doSteer resets it to 0
     * when the bike is not controllable.
     */
    public static final int THROTTLE_BRAKE = -1;
    public static final int THROTTLE_ACCELERATE = 1;

    /**
     * Digital keys occupy bits 8-15 of the packed input word. The trick field sits in bits 0-7 and
     * analog lean in bits 16-23.
     */
    public static final int DIGITAL_INPUT_SHIFT = 8;
    public static final int DIGITAL_INPUT_MASK = (255 << DIGITAL_INPUT_SHIFT);

    /**
     * The signed analog lean byte sits in bits 16-23. The value Byte.MIN_VALUE in this field means
     * no analog reading.
     */
    public static final int ANALOG_LEAN_DATA_SHIFT = 16;
    public static final int ANALOG_LEAN_DATA_MASK = (255 << ANALOG_LEAN_DATA_SHIFT);

    protected static final int BIGAIR_MIN_HEIGHT = 40000;

    private static final int ACCEL_DUST_TRAIL_THRESHOLD = 900;

    /**
     * With LEANSTEP_SPAN this sets how many calls a digital lean needs to reach full scale: 3 for
     * a bike with maximum handling (1024), 6 for handling 0. See cacheBikeParams.
     */
    public static final int LEANSTEP_MIN = 3072;

    public static final int LEANSTEP_SPAN = 3072;

    protected static final int LEAN_BONUS_MAXSPEED = 341;

    protected static final int LEAN_BONUS_ACCEL = 512;

    /**
     * Base lean force is 90 plus up to 90 more, scaled by handling in 1/1024 units. Handling 512
     * gives 90 + 45 = 135.
     */
    public static final int HANDLING_FORCE_MIN = 90;

    public static final int HANDLING_FORCE_SPAN = 90;

    public static final int HANDLING_FORCE_GROUNDED = 220;

    protected static final int GROUNDED_TRESHOLD = 1;

    protected static final int NOTHROTTLE_FRICTION = 1400;

    protected static final int NITRO_BONUS_MAXSPEED = 1024;

    protected static final int NITRO_BONUS_ACCEL = 1024;

    protected static final int DECELERATION_FRICTION = 2400;

    protected static final int FORCE_BRAKE_THRESHOLD = 256;

    protected static final int FORCE_BRAKE_FACTOR = -128;

    protected static final int HEIGHTMAP_OFFSET = 3500;

    protected static final int NUM_ANGLE_SECTORS = 8;

    // ----- Points margins -----
    public static final int SCORE_TAGS_MAX = 3;

    /**
     * Per-call wheelie points are 50 plus 50 per 1024 distance units, then rounded down to a
     * multiple of 5 in tickScoreWheelie.
     */
    public static final int SCORE_WHEELIE_PERTICK_BASE = 50;

    public static final int SCORE_WHEELIE_PERTICK_DISTANCE = 50;

    public static final int SCORE_TAG_FRAMES = 3;

    public static final int SCORE_TAG_FLIPS = 6;

    public static final int SCORE_FLIP = 2500;

    // ----- Tricks -----
    public static final int TRICK_INPUT_MASK = 255;

    public static final int TRICK_INPUT_SHIFT = 0;

    public static final int TRICK_INPUT_TICKS = 30;

    public static final int TRICK_FINISHED_THRESHOLD = 900;

    /** Maximum number of tricks queued for animation. */
    public static final int ANIMATION_QUEUE_MAX = 12;

    /** Maximum number of tricks that can be chained (after Big Air). */
    public static final int TRICK_QUEUE_MAX = 3;

    // ----- Instincts -----
    /** Selecting the insanity level of the trick.*/
    public static final int TRICKINPUT_STATE_INSANITY = 0;
    /** Selecting the trick itself.*/
    public static final int TRICKINPUT_STATE_TRICK = 1;

    /**
     * Insanity is a 0..2048 fixed-point bar, with 1024 per level. These are the amounts granted
     * for tricks of level 1, 2 and 3 in setCurrentScoreTagTrick.
     */
    public static final int INSANITY_LEVEL_3 = 1024;
    public static final int INSANITY_LEVEL_2 = 768;
    public static final int INSANITY_LEVEL_1 = 512;
    public static final int INSANITY_PER_FLIP = 128;
    public static final int INSANITY_PERTICK_WHEELIE = 15;

    public static final int INSANITY_PER_FLIPCOUNT = 128;
    public static final int INSANITY_MALUS = 512;
    public static final int INSANITY_COST_NITRO = 1024;

    /**
     * Points for a first trick of each level within one pending chain. A repeat of the same trick
     * is halved, so 7000 becomes 3500.
     */
    public static final int SCORE_LEVEL_3 = 25000;
    public static final int SCORE_LEVEL_2 = 15000;
    public static final int SCORE_LEVEL_1 = 7000;

    public static final int SCORE_MALUS = 512;

    /**
     * mTrickList slots 0-11 count each trick. Slot 12 counts flips, and slot 13 holds the largest
     * flip chain.
     */
    public static final int TRICKLIST_FLIPS = 12;

    public static final int TRICKLIST_MULTIFLIP = 13;

    public static final int TRICKLIST_SIZE = 14;

    /**
     * -1 has every bit set, so a bike with SCORE_FLAG_NORMAL scores tricks, wheelies and flips.
     */
    public static final int SCORE_FLAG_NORMAL = -1;
    public static final int SCORE_FLAG_TRICKS = 1 << 0;
    public static final int SCORE_FLAG_WHEELIES = 1 << 1;
    public static final int SCORE_FLAG_FLIPS = 1 << 2;
    // state transition flags
    public static final int STATE_TRANSITION_ENGINE_IDLE_SOUND = 1 << 8;

    public static final int STATE_TRANSITION_ENGINE_ACC_SOUND = 1 << 9;

    /**
     * Bits of mCurrentStateFlags, rebuilt by handleStateFlags. queryStateTransition turns them
     * into one-shot events.
     */
    public static final int STATE_TRANSITION_FLAG_BIGAIR = 1 << 0;

    public static final int STATE_TRANSITION_FLAG_STUNT = 1 << 1;

    public static final int STATE_TRANSITION_FLAG_STUNT_FINISHED = 1 << 2;

    public static final int STATE_TRANSITION_FLAG_LANDED = 1 << 3;

    public static final int STATE_TRANSITION_FLAG_CRASHED = 1 << 4;

    public static final int STATE_TRANSITION_FLAG_SCORE_NEW = 1 << 5;

    public static final int STATE_TRANSITION_FLAG_REAR_GROUNDED = 1 << 6;

    public static final int STATE_TRANSITION_FLAG_REAR_UNGROUNDED = 1 << 7;

    public static final int STATE_TRANSITION_FLAG_UNGROUNDED = 1 << 10;

    private static final int WHEELIE_THRESHOLD = 50;

    private static final int EFFECT_DUSTTRAIL_LENGTH = 7;

    private static final int WHEELIE_ASSIST_DEGRADE = 102; // 0.1f
    private static final int WHEELIE_ASSIST_MAX_DEGRADE = 20; // 0.02f

    /**
     * Shared, language-dependent tag texts. tickScoreFlips writes a digit into the last flip tag
     * in place, so every bike sees that change.
     */
    protected static char[][] sScoreTagCharsTricks = new char[12][];

    protected static char[] sScoreTagCharsWheelie = null;

    protected static char[][] sScoreTagCharsFlips = new char[6][];

    /**
     * Index of the count placeholder inside the multi-flip tag text, found by languageChanged.
     */
    private static int sFlipTagNumberPos = 0;

    /**
     * Drops the cached tag texts. sScoreTagCharsWheelie stays null and the tag arrays stay empty
     * until languageChanged fills them again.
     */
    public static void globalStaticReset() {
        sScoreTagCharsTricks = new char[12][];
        sScoreTagCharsWheelie = null;
        sScoreTagCharsFlips = new char[6][];
        sFlipTagNumberPos = 0;
    }

    protected int NITRO_TICKS_PERUSE = 20;

    protected boolean mVisible = true;

    protected int mLastStateFlags;

    protected int mCurrentStateFlags;

    protected int mState;

    protected int mScoreFlags;

    protected boolean mCrossedFinishLine;

    protected int mTimeTicks;

    protected int mScore;

    protected int mLastScore;

    protected int mLastSettledScore;

    protected int mFarthestJump;

    protected int mHighestJump;

    protected int mTrickInputInsanity;

    protected boolean mHasBigAir;

    protected int mTrickInputActive;

    protected int mNumTrickInputs;

    /**
     * Packed input for the next physics step: bits 0-7 hold the trick animation index plus 1 (0
     * means none), bits 8-15 the digital keys, and bits 16-23 the analog lean byte.
     */
    protected int mPhysicsInputState;

    /**
     * Counts handleTrickInputDigital calls. Together with mLastTrickInputTick it times out a
     * half-entered trick selection.
     */
    protected int mInputTicks;

    protected int mActiveTrick = -1;

    protected int mUnlockedTricks;

    protected int mPossibleTricks;

    protected int mActiveAnimation = -1;

    protected int mActiveAnimationFlags = 0;

    protected int mLastInput = 0;

    protected int mLastTrickInputTick;

    protected int mTrickInputState;

    /**
     * Range 0..2048, enforced by setInsanity and tickScore. mInsanity >> 10 gives the highest
     * selectable trick level, 0 to 2.
     */
    protected int mInsanity;

    protected int mCurrentSpeed;

    protected int mPendingFlips;

    protected int mPendingScore;

    protected int mFloatingScore;

    protected int mFloatingMultiplier;

    protected int mPendingInsanity;

    protected int mBigAirTicks;

    protected int mThrottled;

    protected int mCrashStartTick;

    /**
     * Signed lean in 1/1024 units, clamped to -1024..1024 by the digital path. The analog path
     * yields up to ±1016.
     */
    protected int mLeanFactor;

    /**
     * While a digital lean key is held, analog lean from a replay is ignored, so digital input
     * wins.
     */
    protected boolean mLeanFactorSetDigitally;

    protected int mCurrentBulletTime;

    protected int mChainLength;

    /**
     * Bit i is set once the bike has faced octant i (see getOctant). All eight set means one full
     * rotation.
     */
    protected int mFlipTrack;

    protected boolean mFlipTrackStarted;

    /**
     * Terrain x where the current wheelie began. 0 is the "no wheelie" value tested by
     * isDoingAWheelie.
     */
    protected int mWheelieStartX;

    protected VerletSystem2d mSystemBike;

    protected int mLastTrick = -1;

    protected int mScoreTagCharsLength;

    protected int mScoreTagCharsStart;

    /**
     * Ring of up to three visible tags, starting at mScoreTagCharsStart with mScoreTagCharsLength
     * entries.
     */
    protected char[][] mScoreTagChars = new char[SCORE_TAGS_MAX][];

    /**
     * Per-slot countdown for the tag ring. scoreTagsUpdate decrements each value down to -1, and
     * an oldest tag at -1 is removed.
     */
    protected int[] mScoreTagCharsFrame = new int[SCORE_TAGS_MAX];

    protected boolean mScoreTagUpdated;

    protected int mWheelieDistance;

    protected int mLongestWheelie;

    protected int mPendingScoreWheelie;

    protected int mBikeParams = -1;

    protected int mRiderParams = -1;

    protected int mBikeSpeed = -1;

    protected int mBikeAccel = -1;

    protected int mBikeHandling = -1;

    /**
     * Amount mLeanFactor moves per digital lean call. It is derived from handling in
     * cacheBikeParams.
     */
    protected int mLeanStep = 0;

    protected int mBikeSkin = -1;

    protected int mRiderSkin = -1;

    /**
     * Ring buffer of animation ids. queueAnimation writes at the tail, and the queue is empty when
     * head equals tail.
     */
    protected int[] mAnimationQueue = new int[ANIMATION_QUEUE_MAX];

    protected int mAnimationQueueHead;

    protected int mAnimationQueueTail;

    /**
     * Ring of up to TRICK_QUEUE_MAX queued tricks. Each slot pairs an animation id with its trick
     * id, starting at mTrickQueueStart.
     */
    public int[] mTrickAnimQueue = new int[TRICK_QUEUE_MAX];

    public int[] mTrickIdQueue = new int[TRICK_QUEUE_MAX];

    public int mTrickQueueStart;

    public int mTrickQueueLength;

    protected int[] mTrickList = new int[TRICKLIST_SIZE];

    /**
     * Trick counts gathered since the last settleScore. A count above zero halves that trick's
     * next award.
     */
    protected int[] mTrickListPending = new int[TRICKLIST_SIZE];

    protected int mGhostVersion = GHOST_VERSION;

    protected int mReplayVersion;

    protected int mShowDustTrail;

    /**
     * During playback, the physics tick at which the next stored entry applies. During recording,
     * the tick of the last written entry. Integer.MAX_VALUE marks finished playback.
     */
    protected int mReplayTick;

    protected int mPhysicsTicks;

    protected int mLastPhysicsInputState;

    protected ByteArrayOutputStream mRecordData;

    protected DataOutputStream mRecordStream;

    protected byte[] mReplayData;

    protected DataInputStream mReplayStream;

    protected boolean mIsResumingReplay;

    protected int mNitroTicks;

    protected int mPendingNitro;

    protected Point mOrientation = new Point();

    protected Point mWheelieVector = new Point();

    protected Point mForceAssist = new Point();

    protected Point mForceLean = new Point();

    protected Point mCurrentVel = new Point();

    protected Point mNormal = new Point();

    /**
     * Builds up while the rider's lean agrees with the wheelie correction and decays on every
     * call. mWheelieAssistMax caps it and shrinks too, so the assist fades out.
     */
    private int mWheelieAssistFactor;

    private int mWheelieAssistMax;

    private boolean mWheelieAssistActive;

    protected Point mPrevOrientation = new Point();

    protected abstract void updateDustTrailPosition();

    /**
     * Decodes throttle and nitro from the digital byte. If brake and accelerate were both absent,
     * the result is still +1 (accelerate).
     */
    private void handleAccelerationDigital(final int input) {
        final int digital = (input & DIGITAL_INPUT_MASK) >> DIGITAL_INPUT_SHIFT;

        int throttle;
        // 0x10: brake, 0x20: nitro
        if ((digital & STEERING_BRAKE) != 0) {
            throttle = THROTTLE_BRAKE;
        } else {
            throttle = THROTTLE_ACCELERATE;
        }

        mThrottled = throttle;

        // Counts down on every call, so nitro lasts NITRO_TICKS_PERUSE calls after it fires.
        // Values at or below 0 mean nitro is off.
        mNitroTicks--;

        if ((digital & STEERING_NITRO) != 0 && isNitroPossible()) {
            mInsanity -= INSANITY_COST_NITRO;
            mNitroTicks = NITRO_TICKS_PERUSE;
        }

        // Turns ±1 into ±1024, the fixed-point full throttle that handleAcceleration multiplies
        // into its force.
        throttle <<= 10;
        handleAcceleration(throttle);
    }

    /**
     * Lean byte to lean factor: the byte is sign-extended and scaled by 8. A stored 63 gives 504.
     */
    private void handleBalanceAnalog(final int input) {
        if (!mLeanFactorSetDigitally) {
            final byte val = (byte) ((input & ANALOG_LEAN_DATA_MASK) >> ANALOG_LEAN_DATA_SHIFT);
            // Byte.MIN_VALUE is the "no analog reading" value written by
            // handlePhysicsInputAnalogLean, and it leaves the previous lean untouched.
            if (val != Byte.MIN_VALUE) {
                mLeanFactor = val << 3;
            }
        }
    }

    /**
     * Digital lean ramps by mLeanStep per call while held and returns toward 0 by the same step
     * when released.
     */
    private void handleBalanceDigital(final int input) {
        final int digital = (input & DIGITAL_INPUT_MASK) >> DIGITAL_INPUT_SHIFT;

        // 0x04 and 0x02 lean in opposite directions
        int leanDir = (digital & STEERING_LEAN_FORWARD) != 0 ? 1 : 0;

        if ((digital & STEERING_LEAN_BACK) != 0) {
            leanDir = -1;
        }

        // With no key held, the lean moves toward zero without overshooting. For example, with
        // step 256 it goes from 300 to 44, then to 0.
        if (leanDir == 0) {
            mLeanFactorSetDigitally = false;
            if (mLeanFactor < 0) {
                mLeanFactor += Math.min(-mLeanFactor, mLeanStep);
            } else if (mLeanFactor > 0) {
                mLeanFactor -= Math.min(mLeanFactor, mLeanStep);
            }
        } else {
            mLeanFactorSetDigitally = true;
            // Pressing against the current lean snaps it to 0 first. Reversing direction from -512
            // with step 256 therefore gives +256, not -256.
            if (mLeanFactor * leanDir < 0) {
                mLeanFactor = 0;
            }
            mLeanFactor += leanDir * mLeanStep;
            mLeanFactor = FM.clamp(mLeanFactor, -1024, 1024);
        }
    }

    /**
     * Two-stage digital trick entry: the first key picks a level, and the second key picks one of
     * four tricks within it. Each accepted key refreshes the input timeout.
     */
    private void handleTrickInputDigitalInsanity(final int input) {
        int trick = -1;
        int insanityRequired = 0;
        mLastTrickInputTick = mInputTicks;

        if (mTrickInputState == TRICKINPUT_STATE_INSANITY) {
            switch (input) {
                case STEERING_TRICK_FIRE:
                    insanityRequired = 0;
                    break;

                case STEERING_TRICK_UP:
                    insanityRequired = 1;
                    break;

                case STEERING_TRICK_DOWN:
                    insanityRequired = 2;
                    break;

                default:
                    insanityRequired = 0;
                    break;
            }
            // A level is accepted only if insanity covers it. With insanity 1500 (level 1), UP is
            // accepted and DOWN is ignored, so selection stays in the level stage.
            if (insanityRequired <= mInsanity >> 10) {
                mTrickInputState = TRICKINPUT_STATE_TRICK;
                mTrickInputInsanity = insanityRequired;
            }
        } else {
            // Trick index is level * 4 + direction, so level 2 with DOWN gives trick 11. Any other
            // key cancels back to level selection.
            trick = mTrickInputInsanity * 4;
            switch (input) {
                case STEERING_TRICK_LEFT:
                    trick += 0;
                    break;

                case STEERING_TRICK_RIGHT:
                    trick += 1;
                    break;

                case STEERING_TRICK_UP:
                    trick += 2;
                    break;

                case STEERING_TRICK_DOWN:
                    trick += 3;
                    break;

                default:
                    mTrickInputState = TRICKINPUT_STATE_INSANITY;
                    return;
            }

            // An unlocked trick queues its animation for the next physics step and costs 1024
            // insanity per level. Either way, entry returns to the level stage.
            if (((Game) Game.getInstance()).isTrickUnlocked(trick)) {
                handleAnimationInput(RM.getValue(Res.DATA_TRICKS, trick, Tricks.TRICKS_ANIMATION));
                mInsanity -= mTrickInputInsanity * 1024;
            }
            mTrickInputState = TRICKINPUT_STATE_INSANITY;
        }
    }

    /**
     * Rebuilds the shared tag texts for the current language. It must run before any tag is shown,
     * because the tag arrays start empty.
     */
    public static void languageChanged() {
        for (int i = 0; i < ANIMATION_QUEUE_MAX; i++) {
            final int textID = RM.getValue(Res.DATA_TRICKS, i, Tricks.TRICKS_NAME);
            sScoreTagCharsTricks[i] = Text.t(textID).toCharArray();
        }

        sScoreTagCharsWheelie = Text.t(321).toCharArray();

        sScoreTagCharsFlips[0] = Text.t(322).toCharArray();
        sScoreTagCharsFlips[1] = Text.t(323).toCharArray();
        sScoreTagCharsFlips[2] = Text.t(324).toCharArray();
        sScoreTagCharsFlips[3] = Text.t(325).toCharArray();
        sScoreTagCharsFlips[4] = Text.t(326).toCharArray();
        sScoreTagCharsFlips[5] = Text.t(327).toCharArray();
        // Position of the "xx" placeholder in the multi-flip text, searched case-insensitively.
        // tickScoreFlips overwrites the first of its two characters with the flip count.
        sFlipTagNumberPos = Text.t(327).toLowerCase().indexOf("xx");
    }

    /**
     * Appends a tag to the three-slot ring. Each new tag lives at least SCORE_TAG_FRAMES updates
     * and one update longer than the tag before it, so tags expire in order.
     */
    private void setScoreTag(final char [] tag) {
        mScoreTagCharsLength++;
        // Slot just past the current last tag. With start 2 and a new length of 2, (2 + 2 - 1 + 3)
        // % 3 = 0.
        final int slot = (mScoreTagCharsStart + mScoreTagCharsLength - 1 + SCORE_TAGS_MAX) % SCORE_TAGS_MAX;

        mScoreTagChars[slot] = tag;

        // When the ring overflows, the new tag has overwritten the oldest slot. The start then
        // moves on, and the now-oldest tag is marked -1 so the next scoreTagsUpdate drops it.
        if (mScoreTagCharsLength > SCORE_TAGS_MAX) {
            mScoreTagCharsLength = SCORE_TAGS_MAX;
            mScoreTagCharsStart++;

            if (mScoreTagCharsStart >= SCORE_TAGS_MAX) {
                mScoreTagCharsStart = 0;
            }

            mScoreTagCharsFrame[mScoreTagCharsStart] = -1;
            mScoreTagCharsFrame[slot] = Math.max(SCORE_TAG_FRAMES, mScoreTagCharsFrame[(mScoreTagCharsStart + mScoreTagCharsLength - 2) % SCORE_TAGS_MAX] + 1);
        } else {
            // A tag shown alone gets the base lifetime. Later tags extend from the previous tag's
            // remaining frames.
            if (mScoreTagCharsLength == 1) {
                mScoreTagCharsFrame[slot] = SCORE_TAG_FRAMES;
            } else {
                mScoreTagCharsFrame[slot] = Math.max(SCORE_TAG_FRAMES, mScoreTagCharsFrame[(mScoreTagCharsStart + mScoreTagCharsLength - 2) % SCORE_TAGS_MAX] + 1);
            }
        }

        mScoreTagUpdated = true;
    }

    /**
     * Adds flips from flipTrackerTick to the pending totals and shows a tag naming how many flips
     * are chained. Tag slots 0-4 are fixed texts, and the sixth and later flips use the numbered
     * text.
     */
    private void tickScoreFlips(final int flipCount) {
        if (flipCount > 0) {
            mPendingFlips += flipCount;
            // Only an exact SCORE_FLAG_FLIPS mode adds the raw flip count. Any other mode with
            // flips enabled adds SCORE_FLIP points per flip.
            if (mScoreFlags == SCORE_FLAG_FLIPS) {
                mPendingScore += flipCount;
            } else {
                mPendingScore += flipCount * SCORE_FLIP;
            }
            if ((mScoreFlags & SCORE_FLAG_TRICKS) != 0) {
                mPendingInsanity += 128 + (mPendingFlips * INSANITY_PER_FLIP);
            }

            // The third pending flip uses tag slot 2. Counts of six or more all share slot 5.
            final int slot = Math.min(mPendingFlips - 1, SCORE_TAG_FLIPS - 1);
            final char[] tag = sScoreTagCharsFlips[slot];

            // write the flip count into the multi-flip tag
            if (slot == SCORE_TAG_FLIPS - 1) {
                // Writes the character '0' + count into the shared text, so 7 flips shows the
                // digit 7.
                tag[sFlipTagNumberPos] = (char) (mPendingFlips + 48);
            }
            setScoreTag(tag);

            // Tracks total flips and the longest run of pending flips for the trick list that
            // settleScore publishes.
            mTrickListPending[TRICKLIST_FLIPS] = mTrickListPending[TRICKLIST_FLIPS] + 1;

            if (mPendingFlips > mTrickListPending[TRICKLIST_MULTIFLIP]) {
                mTrickListPending[TRICKLIST_MULTIFLIP] = mPendingFlips;
            }
        }
    }

    /**
     * Scores a running wheelie once its distance passes WHEELIE_THRESHOLD. The distance is in
     * units of 64 raw position units.
     */
    private void tickScoreWheelie() {
        if (isDoingAWheelie()) {
            // Raw distance 12800 becomes 200 here. getWheelieDistance reads it, and
            // mLongestWheelie keeps the maximum.
            mWheelieDistance = measureWheelieDistance() >> 6;
            if (mWheelieDistance > mLongestWheelie) {
                mLongestWheelie = mWheelieDistance;
            }

            if (mWheelieDistance > WHEELIE_THRESHOLD) {
                // For distance 200: 200 * 50 >> 10 = 9, plus 50 gives 59, rounded down to a
                // multiple of 5 gives 55 points for this call.
                final int distancePoints = ((mWheelieDistance * SCORE_WHEELIE_PERTICK_DISTANCE >> 10) + SCORE_WHEELIE_PERTICK_BASE) / 5 * 5;
                mPendingScoreWheelie += distancePoints;
                mPendingScore += distancePoints;

                final int lastTag = (mScoreTagCharsStart + mScoreTagCharsLength - 1 + SCORE_TAGS_MAX) % SCORE_TAGS_MAX;
                // Prevent stacking same tags; with no tags shown, lastTag is a stale slot.
                if (mScoreTagCharsLength == 0 || mScoreTagChars[lastTag] != sScoreTagCharsWheelie) {
                    setScoreTag(sScoreTagCharsWheelie);
                } else {
                    // A wheelie tag already at the end is kept alive by setting its countdown to 1
                    // instead of adding a duplicate.
                    mScoreTagCharsFrame[lastTag] = 1;
                }

                if ((mScoreFlags & SCORE_FLAG_TRICKS) != 0) {
                    mPendingInsanity += INSANITY_PERTICK_WHEELIE;
                }
            }

        }
    }

    /**
     * Wraps the head index back to 0 past the last slot, matching the tail wrap in queueAnimation.
     */
    protected void adjustAnimationQueueHead() {
        if (mAnimationQueueHead >= mAnimationQueue.length) {
            mAnimationQueueHead = 0;
        }
    }

    /**
     * The queue is empty exactly when head and tail coincide.
     */
    public boolean animationsQueued() {
        return mAnimationQueueHead != mAnimationQueueTail;
    }

    /**
     * Applies lean torque, plus a wheelie-stabilising torque while the rear wheel touches ground.
     * Both act as opposite forces on body points 1 and 2, and only while throttle is positive.
     */
    protected void balanceAssist() {
        if (getThrottle() > 0) {

            // balance lean input

            if (mLeanFactor != 0) {
                // Lean acts along the perpendicular to the bike's orientation, so opposite forces
                // at points 1 and 2 rotate the bike.
                mNormal.set(mSystemBike.getOrientation());
                mNormal.perpCCW();
                mForceLean.set(mNormal);

                // Starts from 90..180 depending on handling. When the rear wheel can drive, the
                // value becomes speed / 8, clamped between 0 and half of that base plus
                // HANDLING_FORCE_GROUNDED.
                int force = HANDLING_FORCE_MIN + (mBikeHandling * HANDLING_FORCE_SPAN >> 10);
                if (isAccelerable()) {
                    final int forceBonus = mCurrentSpeed / 8;
                    force += HANDLING_FORCE_GROUNDED;
                    force = FM.clamp(forceBonus, 0, force >> 1);
                }

                // Full lean (±1024) multiplies the force by 3, and half lean by 1.5.
                force = force * (mLeanFactor * 3) >> 10;
                mForceLean.scale(force);
            } else {
                mForceLean.set(0, 0);
            }

            // balance wheelie input

            if (isRearGrounded()) {
                // Needs the previous and current orientation to estimate how fast the bike is
                // rotating.
                mPrevOrientation = mSystemBike.getPrevOrientation();
                mOrientation.set(mSystemBike.getOrientation());

                // 724 = sqrt(0.5) balanced orientation
                mWheelieVector.set(724, 724);

                // stabilizing force
                mForceAssist.set(mWheelieVector);
                // Spring toward the 45-degree target minus a damping term from orientation change.
                // The damping scale of 8000 makes rotation speed dominate small angle errors.
                mForceAssist.sub(mOrientation);

                mCurrentVel.set(mOrientation);
                mCurrentVel.sub(mPrevOrientation);
                // Change in orientation since the previous step, scaled up as a rotation-rate
                // estimate.
                mCurrentVel.scale(8000);

                mForceAssist.sub(mCurrentVel);

                // Once the assist has fully decayed, its cap resets to 1024, so a fresh wheelie
                // starts with full headroom.
                if (mWheelieAssistFactor <= 0) {
                    mWheelieAssistMax = 1024;
                }

                Point normal = new Point(mOrientation);
                normal.perpCCW();

                // The assist grows by 204 only while the lean pushes the same way as the
                // correction, capped by mWheelieAssistMax. Without such lean it simply decays.
                if (mOrientation.dot(mForceAssist) * mLeanFactor > 0) {
                    mWheelieAssistFactor += 204;
                    if (mWheelieAssistFactor > mWheelieAssistMax) {
                        mWheelieAssistFactor = mWheelieAssistMax;
                    }
                }

                // Per-call decay: the factor drops by 102 and its cap by 20, so the cap falls from
                // 1024 to zero in about 51 calls.
                mWheelieAssistFactor -= WHEELIE_ASSIST_DEGRADE;
                mWheelieAssistMax -= WHEELIE_ASSIST_MAX_DEGRADE;

            } else {
                mWheelieAssistFactor = 0;
            }

            if (mWheelieAssistFactor > 0) {
                // Half the factor drives the correction strength, so fa is at most 512.
                int fa = mWheelieAssistFactor >> 1;

                mForceAssist.scale(fa * 5000 >> 10);

                // Equal and opposite forces on points 1 and 2 rotate the body without pushing it
                // as a whole.
                mSystemBike.applyForce(1, mForceAssist);
                mForceAssist.negate();
                mSystemBike.applyForce(2, mForceAssist);

                // Lean force is scaled by 1024 - fa, which falls as the assist grows, so the
                // assist takes over from the lean. Both forces are then applied as opposite pairs.
                mForceLean.scale(1024 - fa);
                mForceLean.negate();
                mSystemBike.applyForce(2, mForceLean);
                mForceLean.negate();
                mSystemBike.applyForce(1, mForceLean);
            } else {
                mForceLean.negate();
                mSystemBike.applyForce(2, mForceLean);
                mForceLean.negate();
                mSystemBike.applyForce(1, mForceLean);
            }
        }

    }

    /**
     * Loads speed, acceleration and handling for the chosen bike row and derives mLeanStep from
     * handling.
     */
    protected void cacheBikeParams(final int bikeParams) {
        mBikeSpeed = RM.getValue(Res.DATA_BIKE_PARAMS, bikeParams, BikeParams.BIKEPARAMS_SPEED);
        mBikeAccel = RM.getValue(Res.DATA_BIKE_PARAMS, bikeParams, BikeParams.BIKEPARAMS_ACCELERATION);
        mBikeHandling = RM.getValue(Res.DATA_BIKE_PARAMS, bikeParams, BikeParams.BIKEPARAMS_HANDLING);
        // Handling 512: 3072 + (512 * 3072 >> 10) = 4608, shifted down by 10 gives 4, so the step
        // is 1024 / 4 = 256 and full lean takes four calls.
        mLeanStep = 1024 / ((LEANSTEP_MIN + ((1024 - mBikeHandling) * LEANSTEP_SPAN >> 10)) >> 10);
    }

    protected abstract void changeState(int newState);

    /**
    * Returns the last scored trick and clears it.
    */
    public int consumeLastTrick() {
        // Read-once: the next call returns -1 until another trick is scored.
        final int last = mLastTrick;
        mLastTrick = -1;
        return last;
    }

    /**
     * Draws the lean bar centred at x = 30, where ±1024 maps to ±25 pixels, plus the assist cap
     * and factor as bars where 1024 maps to 50 pixels.
     */
    public void debugDrawLeanFactor(final ITBGraphics g) {
        // bg
        g.setColor(mWheelieAssistActive ? -4244668 : -12876097);
        g.fillRect(5, 5, 50, 5);

        // lean factor
        g.setColor(mWheelieAssistActive ? -1035376 : -16598017);
        // Lean 512 gives 12, so a 12-pixel bar right of centre.
        final int factor = mLeanFactor * 25 >> 10;
        if (factor > 0) {
            g.fillRect(30, 5, factor, 5);
        } else if (factor < 0) {
            g.fillRect(factor + 30, 5, -factor, 5);
        }

        // max assist factor
        g.setColor(-7864286);
        g.fillRect(5, 15, mWheelieAssistMax * 50 >> 10, 5);

        // wheelie assist factor
        g.setColor(-65485);
        g.fillRect(5, 15, mWheelieAssistFactor * 50 >> 10, 5);
    }

    public void doCrash() {
        changeState(STATE_CRASH);
    }

    /**
     * Applies one packed input word. Throttle and lean come first, so balanceAssist sees this
     * call's values, and the trick field last.
     */
    protected void doSteer(final int input) {
        // Throttle falls back to 0 when the bike is not controllable, so a crashed or finished
        // bike neither accelerates nor brakes.
        mThrottled = 0;
        if (isControllable()) {
            handleAccelerationDigital(input);
            handleBalanceDigital(input);

            // Analog lean is decoded only while playing a ghost recorded with the analog flag.
            if (mReplayStream != null && (mReplayVersion & GHOST_VERSION_ANALOG) != 0) {
                handleBalanceAnalog(input);
            }

            balanceAssist();

            // The low byte stores the animation index plus 1, so 0 means no trick and yields -1
            // here.
            final int trick = ((input >> TRICK_INPUT_SHIFT) & TRICK_INPUT_MASK) - 1;
            if (trick > -1) {
                queueAnimation(trick);
                queueTrick(trick);
            }
        }
    }

    /**
     * Seeds bits 0, 1, 6 and 7, so the first flip completes after the bike has also faced octants
     * 2-5.
     */
    public final void flipTrackerStart() {
        if (!mFlipTrackStarted) {
            // octants 0, 1, 6 and 7
            mFlipTrack = 195;
            mFlipTrackStarted = true;
        }
    }

    protected void flipTrackerStop() {
        mFlipTrack = 0;
        mFlipTrackStarted = false;
    }

    /**
     * Returns 1 when all eight octant bits are set and clears the mask. Later flips therefore need
     * a full rotation through all eight octants.
     */
    protected int flipTrackerTick() {
        final int full = (mFlipTrackStarted && FM.countOnes(mFlipTrack) >= 8) ? 1 : 0;

        if (full != 0) {
            mFlipTrack = 0;
        }

        return full;
    }

    /**
     * Marks the octant currently faced. flipTrackerTick later checks whether every bit is set.
     */
    protected void flipTrackerTrack() {
        if (mFlipTrackStarted) {
            mFlipTrack |= 1 << getOctant();
        }
    }

    public abstract void forceBrake(HeightMap map);

    public int getBigAirTicks() {
        return mBigAirTicks;
    }

    public int getBikeParams() {
        return mBikeParams;
    }

    public int[] getBikeUserData() {
        return mSystemBike.getUserData();
    }

    /**
     * Mutates the fade state, so each call advances it. It drops to 665 during trick entry or a
     * stunt, then climbs 64 per call back to 1331, which takes 11 calls from 665.
     */
    public int getBulletTime() {
        if (isTrickInputActive()) {
            mCurrentBulletTime = 665;
        } else if (isTrickActive()) {
            mCurrentBulletTime = 665;
        } else {
            mCurrentBulletTime = Math.min(mCurrentBulletTime + BULLETTIME_FADE, 1331);
        }

        return mCurrentBulletTime;
    }

    /**
     * Physics ticks since the crash began. respawnAt sets the start to -1, so this reads 0 until a
     * crash sets it again.
     */
    public int getCrashPain() {
        return mCrashStartTick > 0 ? mPhysicsTicks - mCrashStartTick : 0;
    }

    /**
     * Remaining horizontal distance from the bike's physics position to x = range.
     */
    public int getDistance(final int range) {
        final Point p = Point.getLocal();
        mSystemBike.getPhysicsPosition(p);
        final int x = range - p.x;
        Point.freeLocal(p);
        return x;
    }

    public int getFarthestJump() {
        return mFarthestJump;
    }

    public int getFloatingMultiplier() {
        return mFloatingMultiplier;
    }

    public int getFloatingScore() {
        return mFloatingScore;
    }

    public int getHighestJump() {
        return mHighestJump;
    }

    public int getInsanity() {
        return mInsanity;
    }

    public int getLastSettledScore() {
        return mLastSettledScore;
    }

    public int getLongestWheelie() {
        return mLongestWheelie;
    }

    /**
     * Chain length, but never below 1.
     */
    public int getMultiplier() {
        return mChainLength < 1 ? 1 : mChainLength;
    }

    public int getNitroTicks() {
        return mNitroTicks;
    }

    protected abstract int getPendingAnimation();

    /**
    * Iterative query. Keeps returning 0 until flips are scored, then keeps
    * returning the latest amount of flips until busted (queried with reset).
    */
    public int getPendingFlips(final boolean poll) {
        final int last = mPendingFlips;
        if (poll) {
            mPendingFlips = 0;
        }
        return last;
    }

    public int getPendingInsanity() {
        return mPendingInsanity;
    }

    public int getPendingScore() {
        return mPendingScore;
    }

    /**
    * Returns the octant (0-7) of the vector from body point 2 to body point 1.
    */
    protected int getOctant() {
        // Sector 0 covers directions from the +x axis up to the diagonal. Sector numbers grow
        // counter-clockwise: (10, 3) gives 0, (3, 10) gives 1, (-10, 3) gives 3 and (3, -10) gives
        // 6.
        final Point rear = Point.getLocal();
        final Point front = Point.getLocal();
        // sum reuses the rear point. Its x is overwritten first, and the y difference still reads
        // rear.y before it changes.
        final Point sum = rear;
        mSystemBike.getPhysicsPosition(2, rear);
        mSystemBike.getPhysicsPosition(1, front);
        sum.x = front.x - rear.x;
        sum.y = front.y - rear.y;

        // Ties on a diagonal fall into the higher-numbered sector of the first two quadrants and
        // the lower-numbered sector of the last two.
        int quad = 0;
        if (sum.x >= 0) {
            if (sum.y >= 0) {
                quad = sum.x > sum.y ? 0 : 1;
            } else {
                quad = sum.x > -sum.y ? 7 : 6;
            }
        } else {
            if (sum.y >= 0) {
                quad = -sum.x > sum.y ? 3 : 2;
            } else {
                quad = -sum.x > -sum.y ? 4 : 5;
            }
        }

        Point.freeLocal(front);
        Point.freeLocal(rear);
        return quad;
    }

    protected abstract int getRagdollAnimation();

    public byte[] getReplay() {
        return mReplayData;
    }

    public int getRiderParams() {
        return mRiderParams;
    }

    public int getScore() {
        return mScore;
    }

    public int getScoreFlags() {
        return mScoreFlags;
    }

    public char[][] getScoreTagChars() {
        return mScoreTagChars;
    }

    public int[] getScoreTagCharsFrames() {
        return mScoreTagCharsFrame;
    }

    public int getScoreTagCharsLength() {
        return mScoreTagCharsLength;
    }

    public int getScoreTagCharsStart() {
        return mScoreTagCharsStart;
    }

    public int getState() {
        return mState;
    }

    public int getThrottle() {
        return mThrottled;
    }

    public int getTimeTicks() {
        return mTimeTicks;
    }

    public int getTrickInputState() {
        return mTrickInputState;
    }

    /**
     * Calls left before a half-entered selection falls back to level choice, clamped to
     * 0..TRICK_INPUT_TICKS.
     */
    public int getTrickInputTimeLeft() {
        return FM.clamp(TRICK_INPUT_TICKS - (mInputTicks - mLastTrickInputTick), 0, TRICK_INPUT_TICKS);
    }

    public int[] getTrickList() {
        return mTrickList;
    }

    /**
    * Iterative query. Keeps returning 0 until wheelie is scored, then keeps
    * returning the latest distance until stopped (queried with reset).
    */
    public int getWheelieDistance(final boolean poll) {
        final int last = mWheelieDistance;
        if (poll) {
            mWheelieDistance = 0;
            mPendingScoreWheelie = 0;
        }
        return last;
    }

    /**
     * Applies drive force along the bike's drive direction when throttle is positive and the rear
     * wheel can drive. Otherwise it sets friction in user data slot 5 for coasting or braking.
     */
    protected void handleAcceleration(final int throttle) {
        final int[] udata = mSystemBike.getUserData();
        // Friction is cleared on every call and set again below only when coasting or braking. The
        // dust trail counter also runs down here.
        udata[5] = 0;
        mShowDustTrail--;

        if (throttle > 0 && isAccelerable() && mSystemBike.isActive()) {
            final Point y = Point.getLocal();

            final Point vel = Point.getLocal();
            mSystemBike.getVelocity(5, vel);
            // Drive direction comes from user data slots 1 and 2. Its dot product with the
            // velocity of point 5 gives speed along that direction.
            y.set(udata, 1);

            mCurrentSpeed = y.dot(vel);

            int maxSpeed = mBikeSpeed;
            int acceleration = mBikeAccel;

            // bonus due to lean forward

            if (mLeanFactor < 0) {
                // Replays whose version, ignoring the analog flag, is 1 or lower use this scaling.
                // With lean -512, max speed becomes maxSpeed * 682 >> 10 and acceleration becomes
                // acceleration * 768 >> 10.
                if (mReplayStream != null && (mReplayVersion & ~GHOST_VERSION_ANALOG) <= 1) {
                    final int leanBonus = -mLeanFactor * 1536 >> 10;
                    maxSpeed = maxSpeed * (-mLeanFactor * 1365 >> 10) >> 10;
                    acceleration = acceleration * leanBonus >> 10;
                } else {
                    // Full negative lean (-1024) raises max speed by 341/1024, about a third, and
                    // acceleration by half.
                    final int leanBonus = -mLeanFactor;
                    maxSpeed *= 1024 + (leanBonus * LEAN_BONUS_MAXSPEED >> 10);
                    maxSpeed >>= 10;
                    acceleration *= 1024 + (leanBonus * LEAN_BONUS_ACCEL >> 10);
                    acceleration >>= 10;
                }
            }

            // bonus due to nitro
            if (mNitroTicks > 0) {
                // Nitro doubles both acceleration and top speed, since (1024 + 1024) >> 10 = 2.
                acceleration *= (1 << 10) + NITRO_BONUS_ACCEL;
                acceleration >>= 10;
                maxSpeed *= (1 << 10) + NITRO_BONUS_MAXSPEED;
                maxSpeed >>= 10;
            }

            // F+ = a * (1 - v / vMax)
            int force = maxSpeed - mCurrentSpeed;
            // Example: max speed 2000, speed 1000, acceleration 1024 and throttle 1024 give 1000 *
            // 1024 / 2000 = 512, times 1024 >> 10 = 512. At or above max speed, the force is zero
            // or negative.
            force *= acceleration;
            force /= maxSpeed;
            force *= throttle;

            force >>= 10;

            // Strong pushes keep the dust trail visible for the next 7 calls.
            if (force > ACCEL_DUST_TRAIL_THRESHOLD) {
                mShowDustTrail = EFFECT_DUSTTRAIL_LENGTH;
            }

            final Point f = Point.getLocal();
            f.set(y.x, y.y);
            f.scale(force);

            // Drive force acts only on body point 2.
            mSystemBike.applyForce(2, f);

            updateDustTrailPosition();

            Point.freeLocal(f);
            Point.freeLocal(vel);
            Point.freeLocal(y);
        } else {
            // Coasting and braking apply different friction values. Positive throttle without
            // ground contact leaves friction at 0.
            if (throttle == 0) {
                udata[5] = NOTHROTTLE_FRICTION;
            } else if (throttle < 0) { // brakes
                udata[5] = DECELERATION_FRICTION;
            }
        }
    }

    /**
    * Stores animation input for next physics tick.
    */
    public void handleAnimationInput(final int animIndex) {
        // Stored plus 1 so that 0 in the trick field means no trick. doSteer subtracts the 1
        // again.
        mPhysicsInputState |= (animIndex + 1) << TRICK_INPUT_SHIFT;
    }

    public void handlePhysicsInputAnalogLean(final int leanInput) {
        if (isControllable()) {
            // Maps input in ±1024 to ±127, so 512 becomes 63. Integer.MIN_VALUE becomes the "no
            // reading" byte, which handleBalanceAnalog skips.
            final byte lean = leanInput == Integer.MIN_VALUE ? Byte.MIN_VALUE : (byte) FM.clamp(leanInput * 127 >> 10, -127, 127);

            // The mask keeps the sign-extended byte inside bits 16-23.
            mPhysicsInputState |= ((lean << ANALOG_LEAN_DATA_SHIFT) & ANALOG_LEAN_DATA_MASK);
        }
    }

    public void handlePhysicsInputDigital(final int digitalKeys) {
        if (isControllable()) {
            // Keys are OR-ed in, so several calls before the next physics step combine.
            mPhysicsInputState |= (digitalKeys << DIGITAL_INPUT_SHIFT) & DIGITAL_INPUT_MASK;
        }
    }

    /**
     * Rebuilds the flag set from the current physics state. The old set is kept so
     * queryStateTransition can detect edges.
     */
    protected void handleStateFlags() {
        mLastStateFlags = mCurrentStateFlags;
        mCurrentStateFlags = 0;

        // Landing is flagged only when both wheels are grounded and big air has ended, so its edge
        // follows a jump or any return to two-wheel contact.
        if (hasBigAir()) {
            mCurrentStateFlags |= STATE_TRANSITION_FLAG_BIGAIR;
        } else if (isGrounded()) {
            mCurrentStateFlags |= STATE_TRANSITION_FLAG_LANDED;
        }

        if (!isGrounded()) {
            mCurrentStateFlags |= STATE_TRANSITION_FLAG_UNGROUNDED;
        }

        if (isTrickActive()) {
            mCurrentStateFlags |= STATE_TRANSITION_FLAG_STUNT;
        } else {
            mCurrentStateFlags |= STATE_TRANSITION_FLAG_STUNT_FINISHED;
        }

        if (mState == STATE_CRASH) {
            mCurrentStateFlags |= STATE_TRANSITION_FLAG_CRASHED;
        }

        if (mScore > mLastScore) {
            mCurrentStateFlags |= STATE_TRANSITION_FLAG_SCORE_NEW;
        }

        // Engine sound flags follow rear-wheel contact and throttle, and none is set while
        // crashed.
        if (isRearGrounded()) {
            mCurrentStateFlags |= STATE_TRANSITION_FLAG_REAR_GROUNDED;
            if (mState != STATE_CRASH) {
                if (getThrottle() > 0) {
                    mCurrentStateFlags |= STATE_TRANSITION_ENGINE_ACC_SOUND;
                } else {
                    mCurrentStateFlags |= STATE_TRANSITION_ENGINE_IDLE_SOUND;
                }
            }
        } else {
            mCurrentStateFlags |= STATE_TRANSITION_FLAG_REAR_UNGROUNDED;
            if (mState != STATE_CRASH) {
                mCurrentStateFlags |= STATE_TRANSITION_ENGINE_IDLE_SOUND;
            }
        }

        // Remembering the score makes SCORE_NEW fire only on the call in which the score rose.
        mLastScore = mScore;
    }

    /**
     * Analog path: a trick index at 0 or above queues its animation directly. Any index, including
     * a negative one, ends trick entry.
     */
    public void handleTrickInputAnalog(final int trickIdx) {
        if (isControllable() && isTrickPossible()) {
            if (trickIdx >= 0) {
                mPhysicsInputState |= (RM.getValue(Res.DATA_TRICKS, trickIdx, Tricks.TRICKS_ANIMATION) + 1) << TRICK_INPUT_SHIFT;
            }
            resetTrickInput();
        }
    }

    /**
     * Each call counts one input tick, whether or not a key arrived, so the selection timeout
     * advances.
     */
    public void handleTrickInputDigital(final int digitalKeys) {
        if (digitalKeys != 0) {
            if (isTrickPossible()) {
                handleTrickInputDigitalInsanity(digitalKeys);
            }
        }

        mInputTicks++;

        // After TRICK_INPUT_TICKS calls without a key, a chosen level is dropped.
        if (mTrickInputState == TRICKINPUT_STATE_TRICK && mInputTicks - mLastTrickInputTick >= TRICK_INPUT_TICKS) {
            mTrickInputState = TRICKINPUT_STATE_INSANITY;
        }

    }

    public boolean hasBigAir() {
        return mHasBigAir;
    }

    public boolean hasPlayback() {
        return mReplayData != null;
    }

    public boolean isAccelerable() {
        // User data slot 3 is the rear-contact value that isRearGrounded also reads.
        return mState == STATE_NORMAL && mSystemBike.getUserData()[3] > 0;
    }

    /**
    * Player can steer (instinct steering is done when bike isAccelerable).
    */
    public boolean isControllable() {
        return mState == STATE_NORMAL || mState == STATE_STUNT;
    }

    public boolean isCrashed() {
        return mState == STATE_CRASH;
    }

    /**
    * Determines if the bike is currently doing a wheelie.
    */
    protected boolean isDoingAWheelie() {
        return mWheelieStartX > 0;
    }

    public boolean isFinished() {
        return mState == STATE_FINISHED;
    }

    public boolean isFrontGrounded() {
        return (mSystemBike.isActive()) ? mSystemBike.getUserData()[4] > 0 : false;
    }

    public boolean isGrounded() {
        if (mSystemBike.isActive()) {
            final int[] udata = mSystemBike.getUserData();
            // Both contact values must exceed GROUNDED_TRESHOLD. A value of 1 counts as
            // rear-grounded but not as grounded.
            return udata[3] > GROUNDED_TRESHOLD && udata[4] > GROUNDED_TRESHOLD;
        }
        // An inactive body counts as grounded, while isRearGrounded and isFrontGrounded report
        // false for it.
        return true;
    }

    /**
    * Is the player's nitro active?
    */
    public boolean isNitroActive() {
        return mNitroTicks > 0 && mState != STATE_CRASH;
    }

    /**
    * Can the player use nitro?
    */
    public boolean isNitroPossible() {
        return mInsanity >= INSANITY_LEVEL_3 && mNitroTicks <= 0 && !hasBigAir();
    }

    /**
    * If there's still ghost to play back, this will always return false.
    */
    public boolean isPlaybackFinished() {
        return mReplayTick == Integer.MAX_VALUE;
    }

    public boolean isRearGrounded() {
        return (mSystemBike.isActive()) ? mSystemBike.getUserData()[3] > 0 : false;
    }

    public boolean isRecording() {
        return mRecordStream != null;
    }

    public boolean isScoreTagUpdated() {
        return mScoreTagUpdated;
    }

    /**
    * Determines if the bike is currently performing a trick.
    */
    public boolean isTrickActive() {
        return mState == STATE_STUNT;
    }

    public boolean isTrickInputActive() {
        return mTrickInputState == TRICKINPUT_STATE_TRICK;
    }

    public boolean isTrickInputPossible() {
        // Tricks may be entered only in big air, with trick scoring on and fewer than three tricks
        // queued.
        return hasBigAir() && (mScoreFlags & SCORE_FLAG_TRICKS) != 0 && mTrickQueueLength < TRICK_QUEUE_MAX;
    }

    public boolean isTrickPossible() {
        return isControllable() && isTrickInputPossible();
    }

    public boolean isTrickPossible(final int trickIdx) {
        // Bit test on mPossibleTricks: trick 5 is possible when bit 5 (value 32) is set.
        return (mPossibleTricks & (1 << trickIdx)) != 0;
    }

    public boolean isVisible() {
        return mVisible;
    }

    /**
    * Measures the distance that you've done your wheelie, in fact measures
    * the distance between your starting wheelie point and your current
    * position.
    */
    protected int measureWheelieDistance() {
        int distance = 0;

        if (isDoingAWheelie()) {
            final Point p = Point.getLocal();
            mSystemBike.getPosition(5, p);
            // Distance is the x of point 5 past the start, never negative, so rolling backwards
            // counts as 0.
            distance = Math.max(0, p.x - mWheelieStartX);
            Point.freeLocal(p);
        }

        return distance;
    }

    /**
    * Query state transitions.
    * If the queried transition wasn't up and now is, next time this query is
    * asked, it will return false.
    */
    public boolean queryStateTransition(final int query) {
        // Rising edge: a bit set now but not on the previous handleStateFlags call. If LANDED goes
        // 0 to 1 this returns true, and the next call with it still 1 returns false.
        return (((mCurrentStateFlags ^ mLastStateFlags) & query) != 0) && ((mCurrentStateFlags & query) != 0);
    }

    public void queueAnimation(final int ID) {
        // Writes at the tail and wraps it.
        mAnimationQueue[mAnimationQueueTail++] = ID;
        if (mAnimationQueueTail >= mAnimationQueue.length) {
            mAnimationQueueTail = 0;
        }
    }

    public void queueTrick(final int trickAnimID) {
        // trick: animation + trick id
        final int trick = RM.getLink(Res.DATA_TRICKS, Tricks.TRICKS_ANIMATION, trickAnimID);
        // Only trick ids 0..11 are queued. Any other result, including a negative one, is skipped.
        if (trick >= 0 && trick < ANIMATION_QUEUE_MAX) {
            // Appends after the current last entry of the three-slot ring.
            final int slot = (mTrickQueueStart + mTrickQueueLength) % TRICK_QUEUE_MAX;

            mTrickAnimQueue[slot] = trickAnimID;
            mTrickIdQueue[slot] = trick;

            mTrickQueueLength++;
        }
    }

    protected void record() {
        // Writes an entry only on the first tick, on an input change, or after 255 unchanged
        // ticks. This keeps each tick gap within one unsigned byte.
        final int tickDiff = mPhysicsTicks - mReplayTick;
        // Stream layout after the header: digital and trick bytes for tick 0, then for each later
        // entry a gap byte followed by the digital and trick bytes.
        if (mPhysicsTicks == 0 || mPhysicsInputState != mLastPhysicsInputState
                || tickDiff >= 255) {
            try {
                mReplayTick = mPhysicsTicks;

                // The gap is written before the new pair. replay() reads it after the previous
                // pair, which tells it when the next pair applies.
                if (tickDiff != 0) {
                    mRecordStream.writeByte(tickDiff);
                }

                mRecordStream.writeByte((mPhysicsInputState & DIGITAL_INPUT_MASK) >> DIGITAL_INPUT_SHIFT);
                mRecordStream.writeByte(mPhysicsInputState & TRICK_INPUT_MASK);
            } catch (final Exception e) {
            }

            // Updated even when the write throws, so a failed write is not retried on the next
            // call.
            mLastPhysicsInputState = mPhysicsInputState;
        }
    }

    /**
    * Play back recorded actions.
    */
    public void replay() {
        // Reads the next entry only once its tick is reached, so the input stays constant between
        // recorded changes.
        if (mReplayTick <= mPhysicsTicks) {
            try {
                mLastPhysicsInputState = mPhysicsInputState;
                mPhysicsInputState = 0;

                if ((mReplayVersion & GHOST_VERSION_ANALOG) != 0) {
                    // Analog ghosts hold an extra lean byte before the digital byte.
                    mPhysicsInputState |= (mReplayStream.readByte() & 0xFF) << ANALOG_LEAN_DATA_SHIFT;
                }

                mPhysicsInputState |= (mReplayStream.readUnsignedByte() << DIGITAL_INPUT_SHIFT);
                mPhysicsInputState |= mReplayStream.readUnsignedByte();

                // 0xFFFF is the end marker written by stopRecording as two 0xFF bytes. A resume
                // stops playback and keeps the last real input, while a normal playback finishes
                // the bike.
                if (mPhysicsInputState == 0xFFFF) {
                    if (mIsResumingReplay) {
                        mIsResumingReplay = false;
                        mPhysicsInputState = mLastPhysicsInputState;
                        stopPlayBack();

                    } else {
                        setFinished();
                        mReplayTick = Integer.MAX_VALUE;
                    }

                } else {
                    // Adds the gap byte stored with the next entry, which gives the tick at which
                    // that entry applies.
                    mReplayTick += mReplayStream.readUnsignedByte();
                }

            } catch (final Exception e) {
                // Any read failure, such as reading past the data, ends playback with the same
                // sentinel as a finished ghost. A resume ends there as at the end marker.
                if (mIsResumingReplay) {
                    mIsResumingReplay = false;
                    mPhysicsInputState = mLastPhysicsInputState;
                    stopPlayBack();
                } else {
                    mReplayTick = Integer.MAX_VALUE;
                    changeState(STATE_REPLAY_FINISHED);
                }
            }

        }
    }

    public void resetFloatingScore() {
        mFloatingMultiplier = 0;
        mFloatingScore = 0;
    }

    /**
     * Clearing mWheelieStartX also ends any wheelie in progress, so the next wheelie starts fresh.
     */
    protected void resetPendingScore() {
        mPendingInsanity = 0;
        mPendingScore = 0;
        mWheelieStartX = 0;
    }

    public void resetTrickInput() {
        mNumTrickInputs = 0;
        mTrickInputActive = 0;
        mLastInput = 0;
        // Integer.MAX_VALUE keeps the digital timeout in handleTrickInputDigital from firing until
        // a key is pressed.
        mLastTrickInputTick = Integer.MAX_VALUE;
        mTrickInputState = TRICKINPUT_STATE_INSANITY;
    }

    /**
     * Resets per-life state, places the bike at x = range aligned to the ground slope under points
     * 5 and 4, freezes it in place and runs one tick.
     */
    public void respawnAt(final int range, final HeightMap landscape) {
        mLeanFactor = 0;
        mWheelieAssistFactor = 0;

        mPendingFlips = 0;

        mCrashStartTick = -1;
        mAnimationQueueTail = 0;
        mAnimationQueueHead = 0;

        mTrickQueueLength = 0;
        mTrickQueueStart = 0;

        mCurrentBulletTime = 1331;

        flipTrackerStop();
        resetPendingScore();
        resetTrickInput();

        mSystemBike.init(336, mSystemBike.getIdx(), mSystemBike.getHandle());

        final int[] udata = mSystemBike.getUserData();
        udata[3] = 0;
        udata[4] = 0;
        udata[1] = 0;
        udata[2] = 0;
        udata[5] = 0;

        mSystemBike.moveTo(range, 0);

        // align slide with ground
        final Point front = Point.getLocal();
        final Point rear = Point.getLocal();

        // Samples terrain height under points 5 and 4 to get the slope. Without a landscape both
        // heights are 0 and the bike is level.
        mSystemBike.getPhysicsPosition(5, rear);
        mSystemBike.getPhysicsPosition(4, front);

        int qFront = 0;
        int qRear = 0;

        if (landscape != null) {
            qRear = landscape.getAt(rear.x);
            qFront = landscape.getAt(front.x);
        }

        rear.y = qRear;
        front.y = qFront;

        // Unit vector from the rear sample to the front sample becomes the new orientation.
        final Point v = Point.getLocal();
        v.setDiff(front, rear);
        v.unit();
        mSystemBike.setOrientation(v);
        Point.freeLocal(v);

        mSystemBike.getPhysicsPosition(5, rear);
        mSystemBike.getPhysicsPosition(4, front);

        // After rotating, the points have moved, so the gap between terrain and each point is
        // measured again.
        if (landscape != null) {
            qRear = landscape.getAt(rear.x) - rear.y;
            qFront = landscape.getAt(front.x) - front.y;
        } else {
            qRear = 0;
            qFront = 0;
        }

        // Shifts the bike vertically by the larger of the two terrain-minus-point gaps, then
        // freezes it so it starts at rest.
        mSystemBike.move(0, Math.max(qRear, qFront));
        mSystemBike.freezeKinematics();

        Point.freeLocal(rear);
        Point.freeLocal(front);

        mShowDustTrail = 0;
        mNitroTicks = 0;
        changeState(STATE_NORMAL);

        // One tick right away gives the new position fresh contact data and flags.
        tick(landscape);
    }

    /**
     * Fast-forwards a stored run by ticking until replay() reaches its end marker, then switches
     * to recording so the run can go on.
     */
    public void resumeFromReplay(byte[] replay, final HeightMap landscape) {
        mIsResumingReplay = true;
        mReplayData = replay;
        // The version sits at byte 28 of the 32-byte header.
        mReplayVersion = RM.getIntFromBytes(replay, 28);

        startPlayBack();
        // Only replay() clears mIsResumingReplay, at the end marker or a read failure. This loop
        // therefore depends on tick() reaching replay() on every pass.
        while (mIsResumingReplay) {
            tick(landscape);
        }

        mPhysicsInputState = mLastPhysicsInputState;
        mReplayData = null;

        mRecordData = new ByteArrayOutputStream();
        mRecordStream = new DataOutputStream(mRecordData);

        try {
            // Copies everything but the two end-marker bytes, then writes the last real input in
            // their place, so later record() calls append gap-prefixed entries.
            mRecordStream.write(replay, 0, replay.length - 2);
            mRecordStream.writeByte((mPhysicsInputState & DIGITAL_INPUT_MASK) >> DIGITAL_INPUT_SHIFT);
            mRecordStream.writeByte(mPhysicsInputState & TRICK_INPUT_MASK);
        } catch (final Exception e) {
        }
    }

    /**
     * Ages every live tag by one update and removes at most one expired oldest tag per call.
     */
    public void scoreTagsUpdate() {
        final int start = mScoreTagCharsStart;
        for (int i = 0; i < mScoreTagCharsLength; i++) {
            final int slot = (start + i) % SCORE_TAGS_MAX;
            // Tags already at -1 stay there, so the oldest keeps its expired mark until it is
            // removed.
            if (mScoreTagCharsFrame[slot] > -1) {
                mScoreTagCharsFrame[slot]--;
            }
        }

        // With several tags, only the oldest can leave, and only once its countdown reaches -1.
        if (mScoreTagCharsLength > 1) {
            if (mScoreTagCharsFrame[start] == -1) {
                mScoreTagCharsLength--;
                mScoreTagCharsStart++;

                if (mScoreTagCharsStart >= SCORE_TAGS_MAX) {
                    mScoreTagCharsStart = 0;
                }
            }
        } else if (mScoreTagCharsLength == 1 && isGrounded()) {
            // A single remaining tag stays up until the bike is grounded, regardless of its
            // countdown.
            mScoreTagCharsLength = 0;
            mScoreTagCharsStart = 0;
        }
    }

    public void setCrossedFinishLine() {
        mCrossedFinishLine = true;
        settleScore();
    }

    /**
     * Grants points and insanity by level (mActiveTrick / 4). Tricks 0-3 are level 1, 4-7 level 2
     * and 8-11 level 3. The trick's tag is shown even when trick scoring is off.
     */
    protected void setCurrentScoreTagTrick() {
        int points = 0;
        int instinct = 0;

        if ((mScoreFlags & SCORE_FLAG_TRICKS) != 0) {
            // Trick ids from 12 up match no case and add nothing, but the tag lookup below still
            // indexes the 12-entry array.
            switch (mActiveTrick / 4) {
                case 0:
                    instinct += INSANITY_LEVEL_1;
                    points += SCORE_LEVEL_1;
                    break;

                case 1:
                    instinct += INSANITY_LEVEL_2;
                    points += SCORE_LEVEL_2;
                    break;

                case 2:
                    instinct += INSANITY_LEVEL_3;
                    points += SCORE_LEVEL_3;
                    break;
            }

            // A trick already counted in the pending list pays half: a second level-2 trick gives
            // 7500 points and 384 insanity.
            if (mTrickListPending[mActiveTrick] > 0) {
                points >>= 1;
                instinct >>= 1;
            }

            mTrickListPending[mActiveTrick] = mTrickListPending[mActiveTrick] + 1;
            mPendingScore += points;
            mPendingInsanity += instinct;
        }

        // Recorded for consumeLastTrick, which returns it once.
        setScoreTag(sScoreTagCharsTricks[mActiveTrick]);

        mLastTrick = mActiveTrick;
    }

    public void setFinished() {
        if (mState != STATE_FINISHED) {
            changeState(STATE_FINISHED);
        }
    }

    public void setInsanity(final int insanity) {
        // Keeps insanity within 0..2048, the two-level bar.
        mInsanity = FM.clamp(insanity, 0, 2048);
    }

    protected void setReplay(final byte[] replay) {
        mReplayData = replay;
        if (mReplayData != null) {
            // Header layout: bike row at byte 4, rider row at byte 8 and version at byte 28. The
            // bike's handling is cached from the replay so playback matches the recorded bike.
            mBikeParams = RM.getIntFromBytes(mReplayData, 4);
            mRiderParams = RM.getIntFromBytes(mReplayData, 8);
            mReplayVersion = RM.getIntFromBytes(mReplayData, 28);

            cacheBikeParams(mBikeParams);

            if (mBikeSkin < 0) {
                mBikeSkin = RM.getValue(Res.DATA_BIKE_PARAMS, mBikeParams, BikeParams.BIKEPARAMS_SKIN);
                mRiderSkin = RM.getValue(Res.DATA_CHARACTER_PARAMS, mRiderParams, CharacterParams.SKIN);
            }
        }
    }

    public void setScoreFlags(final int flags) {
        mScoreFlags = flags;
    }

    public void setSkin(final int bike, final int rider) {
        mBikeSkin = bike;
        mRiderSkin = rider;
    }

    public void setUnlockedTricks(final int flags) {
        mUnlockedTricks = flags;
    }

    public abstract void setVisible(boolean visible);

    /**
    * Scores pending score and insanity.
    */
    protected void settleScore() {
        // Ends a running trick by going back to normal driving before the pending amounts are
        // banked.
        if (mActiveTrick >= 0) {
            changeState(STATE_NORMAL);

            mActiveTrick = -1;
            mActiveAnimation = -1;
            mActiveAnimationFlags = 0;
        }

        // Adds pending insanity and score. mFloatingScore and mLastSettledScore keep this
        // settlement's amount for display.
        mInsanity += mPendingInsanity;
        mFloatingScore = mPendingScore;
        mLastSettledScore = mPendingScore;
        mScore += mPendingScore;

        // Copies only the per-trick counts in slots 0-11. The flip counters in slots 12 and 13 are
        // left out.
        System.arraycopy(mTrickListPending, 0, mTrickList, 0, 12);
        resetPendingScore();
        flipTrackerStop();
    }

    /**
     * Restarts the physics tick count, because stored gaps count from tick 0, and skips the
     * 32-byte header.
     */
    public void startPlayBack() {
        if (hasPlayback()) {
            mReplayStream = RM.getDataInput(mReplayData);
            mPhysicsTicks = 0;
            try {
                RM.skipBytes(mReplayStream, 32);
            } catch (final Exception ex) {
            }
        }
    }

    /**
     * Writes a 32-byte header: version, bike row and rider row, then five zero ints that
     * stopRecording fills in.
     */
    public void startRecording(final int version) {
        mPhysicsTicks = 0;
        mRecordData = new ByteArrayOutputStream();
        mRecordStream = new DataOutputStream(mRecordData);
        try {
            mRecordStream.writeInt(version);
            mRecordStream.writeInt(mBikeParams);
            mRecordStream.writeInt(mRiderParams);
            // Reserves bytes 12-31 for time, score, farthest jump, highest jump and version, which
            // are written at the end.
            for (int i = 0; i < 5; i++) {
                mRecordStream.writeInt(0);
            }
        } catch (final Exception e) {
        }
    }

    /**
     * Gives a trick-entry window of TRICK_INPUT_TICKS. stopTrickInputUnlessStarted counts it down.
     */
    public void startTrickInput() {
        mTrickInputActive = TRICK_INPUT_TICKS;
    }

    public void stopPlayBack() {
        if (hasPlayback()) {
            RM.closeInputStream(mReplayStream);
        }
        mReplayStream = null;
    }

    /**
     * Appends the end marker, then either discards the data or keeps it as the replay with the
     * header fields filled in.
     */
    public void stopRecording(final boolean aborted) {
        if (mRecordStream != null) {
            // 0xFFFF differs from any real digital-and-trick state, so record() always writes it,
            // and it becomes two 0xFF bytes.
            mPhysicsInputState = 0xFFFF;
            record();

            RM.closeOutputStream(mRecordStream);

            if (aborted) {
                mRecordData = null;
            } else {
                // The replay is kept as a byte array so the header ints can be patched in place.
                mReplayData = mRecordData.toByteArray();

                // Bytes 12-28 receive time, score, jumps and the ghost version. setReplay and
                // resumeFromReplay read the version back from byte 28.
                RM.writeIntToBytes(mReplayData, 12, getTimeTicks());
                RM.writeIntToBytes(mReplayData, 16, mScore);
                RM.writeIntToBytes(mReplayData, 20, mFarthestJump);
                RM.writeIntToBytes(mReplayData, 24, mHighestJump);
                RM.writeIntToBytes(mReplayData, 28, mGhostVersion);
            }
            mRecordStream = null;
            mRecordData = null;
        }
    }

    /**
     * Counts down the window that startTrickInput opened.
     */
    public void stopTrickInputUnlessStarted() {
        mTrickInputActive--;
    }

    public abstract void tick(HeightMap landscape);

    /**
     * Scores one step: flips during big air, then wheelies, then banks everything on the landing
     * edge. Callers run handleStateFlags first so that edge is current.
     */
    protected void tickScore() {
        mScoreTagUpdated = false;

        if (!mCrossedFinishLine && !isCrashed()) {
            // In the air, any wheelie ends, so a wheelie cannot continue across a jump.
            if (hasBigAir()) {
                mWheelieStartX = 0;

                final int flips = flipTrackerTick();
                if ((mScoreFlags & SCORE_FLAG_FLIPS) != 0) {
                    tickScoreFlips(flips);
                }
            }

            if ((mScoreFlags & SCORE_FLAG_WHEELIES) != 0) {
                tickScoreWheelie();
            }

            // Settles only on the call where LANDED first appears, so one landing banks once.
            if (queryStateTransition(STATE_TRANSITION_FLAG_LANDED)) {
                settleScore();
            }

            // cap insanity / score bar
            if (mInsanity > 2048) {
                mInsanity = 2048;
            }
            // Limits pending insanity so settling cannot exceed 2048. With insanity 1800 and 400
            // pending, pending drops to 248.
            final int maxInsanity = 2048 - mInsanity;
            if (mPendingInsanity > maxInsanity) {
                mPendingInsanity = maxInsanity;
            }
        }
    }
}
