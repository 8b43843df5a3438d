/*
 * Groups the string keys of the internal configuration into nested holder classes, one per
 * section. InternalSettingConfiguration lists the top-level keys, and several of them share a name
 * with a nested holder, such as registrationConfigurations and RegistrationConfigurations.
 * RegistrationConfigurations in turn lists keys that match FallbackRegistration,
 * DynamicRegistration and ChecklivenessRandomly. No class keeps anything but final constants, so
 * they are read statically and the order of use does not matter.
 */
package com.galrilio.internal.data.model.zfinternalconfig;

/**
 * Keys used when parsing the internal configuration data.
 */

public final class DataParseKey {
    /**
     * The private constructor leaves INSTANCE as the only instance; the constants are static, so
     * reading them never needs INSTANCE. Every nested holder repeats this pattern.
     */
    public static final DataParseKey INSTANCE = new DataParseKey();

    private DataParseKey() {
    }

    public static final class InternalSettingConfiguration {
        /**
         * The string value, not the constant name, is what must match the configuration data; here
         * the two differ, and renaming the constant leaves the key read unchanged.
         */
        public static final String ENABLE_ZERO_LIVENESS = "enableLiveness";
        public static final String CUSTOMER = "customer";
        public static final String VERSION = "version";
        public static final String SIGNATURE = "signature";
        /**
         * Inside InternalSettingConfiguration, the simple name AutoReporting or EventLog in an
         * expression resolves to these String fields and hides the nested classes of the same
         * name. Write DataParseKey.AutoReporting or DataParseKey.EventLog there to reach the
         * classes.
         */
        public static final String AutoReporting = "autoReporting";
        public static final String EventLog = "eventLog";
        public static final String DEFAULT_CONFIGURATIONS = "defaultConfigurations";
        public static final String PRE_REGISTRATION_CONFIGURATIONS = "preRegistrationConfigurations";
        public static final String REGISTRATION_CONFIGURATIONS = "registrationConfigurations";
        public static final String ERASER_UX = "eraserUX";
        public static final String ENABLE_ZERO_SEARCH = "enableZeroSearch";
        public static final String VERIFICATION_CONFIGURATIONS = "verificationConfigurations";
        public static final InternalSettingConfiguration INSTANCE = new InternalSettingConfiguration();

        private InternalSettingConfiguration() {
        }
    }

    /**
     * Holds a single key; adding verification settings means adding constants here.
     */
    public static final class VerificationConfigurations {
        public static final String SCORE_THRESHOLD = "scoreThreshold";
        public static final VerificationConfigurations INSTANCE = new VerificationConfigurations();

        private VerificationConfigurations() {
        }
    }

    /**
     * The first three strings here equal the section names served by the FallbackRegistration,
     * DynamicRegistration and ChecklivenessRandomly holders.
     */
    public static final class RegistrationConfigurations {
        public static final String FALL_BACK_REGISTRATION = "fallbackRegistration";
        public static final String DYNAMIC_REGISTRATION = "dynamicRegistration";
        public static final String PROGRESS_SCORE_THRESHOLD = "progressScoreThreshold";
        public static final String CHECK_LIVENESS_RANDOMLY = "checkLivenessRandomly";
        public static final String NUM_OF_PROGRESS_STEPS = "numOfProgressSteps";
        public static final RegistrationConfigurations INSTANCE = new RegistrationConfigurations();


        private RegistrationConfigurations() {
        }
    }

    /**
     * No units are stated for the timeout and delay keys; only the key strings are defined here.
     */
    public static final class PreRegistrationConfigurations {
        public static final String DELAY_TIME_BEFORE_STARTING_REGISTRATION_SCREEN = "delayTimeBeforeStartingRegistrationScreen";
        public static final String GLASSES_CHECK_TIME_OUT = "glassesCheckTimeout";
        public static final String LIGHTING_CHECK_TIMEOUT = "lightingCheckTimeout";
        public static final String LIVE_NESS_CHECK_TIMEOUT = "livenessCheckTimeout";
        public static final String NUM_OF_LIGHTING_ACCEPTED_FRAMES = "numOfLightingAcceptedFrames";
        public static final String NUM_OF_LIVENESS_ACCEPTED_FRAMES = "numOfLivenessAcceptedFrames";
        public static final String START_LIGHTING_AND_LIVENESS_CHECK_AFTER = "startLightingAndLivenessCheckAfter";
        public static final PreRegistrationConfigurations INSTANCE = new PreRegistrationConfigurations();

        private PreRegistrationConfigurations() {
        }
    }

    public static final class DynamicRegistration {
        /**
         * The same "enable" string appears in five holders, so DynamicRegistration.ENABLE and
         * EraserUX.ENABLE are interchangeable at compile time. The holder only shows which section
         * the lookup is meant for.
         */
        public static final String ENABLE = "enable";
        public static final String MOTION_SENSIBILITY = "motionSensibility";
        public static final String MIN_LOTTIE_DISPLAYING_TIME = "minLottieDisplayingTime";
        public static final String MAX_LOTTIE_DISPLAYING_TIME = "maxLottieDisplayingTime";
        public static final String DELAY_TIME_BETWEEN_TWO_DISPLAYS = "delayTimeBetweenTwoDisplays";
        public static final DynamicRegistration INSTANCE = new DynamicRegistration();

        private DynamicRegistration() {
        }
    }

    public static final class EraserUX {
        public static final String ENABLE = "enable";
        public static final String WASHING_BALL_SIZE = "washingBallSize";
        public static final String VIEW_PORT_SIZE = "viewPortSize";
        public static final EraserUX INSTANCE = new EraserUX();

        private EraserUX() {
        }
    }

    public static final class FallbackRegistration {
        public static final String ENABLE = "enable";
        public static final String NUM_OF_ACCEPTED_FRAMES = "numOfAcceptedFrames";
        public static final FallbackRegistration INSTANCE = new FallbackRegistration();

        private FallbackRegistration() {
        }
    }

    public static final class ChecklivenessRandomly {
        public static final String ENABLE = "enable";
        public static final String RANDOM_STEP = "randomStep";
        public static final String NUM_OF_ATTEMPT = "numOfAttempt";
        public static final ChecklivenessRandomly INSTANCE = new ChecklivenessRandomly();

        private ChecklivenessRandomly() {
        }
    }

    public static final class DefaultConfiguration {
        public static final String BRIGHTNESS_THRESHOLD = "brightnessThreshold";
        public static final String SHADING_THRESHOLD = "shadingThreshold";
        public static final String LIVENESS_PROBABILITY_THRESHOLD = "livenessProbabilityThreshold";
        public static final String FACE_ANGLE_THRESHOLD = "faceAngleThreshold";
        public static final String FACE_TOO_FAR_THRESHOLD = "faceTooFarThreshold";
        public static final String FACE_TOOC_LOSE_THRESHOLD = "faceTooCloseThreshold";
        public static final String FACE_MASK_THRESHOLD = "faceMaskThreshold";
        /**
         * These strings must stay character for character as written, because the data is matched
         * on the exact spelling, including case.
         */
        public static final String FACE_CONSTRAST_THRESHOLD = "faceConstrastThreshold";
        public static final String NOISE_THRESHOLD = "noiseThreshold";
        public static final String BACK_BRIGHT_LIGTHING = "backBrightLigthing";
        public static final String FOG_LEVEL_THRESHOLD = "fogLevelThreshold";
        public static final String ROLL_THRESHOLD = "rollThreshold";
        public static final String DISTANCE_FROM_EDGE_THRESHOLD = "distanceFromEdgeThreshold";
        public static final DefaultConfiguration INSTANCE = new DefaultConfiguration();

        private DefaultConfiguration() {
        }
    }

    public static final class AutoReporting {
        public static final String ENABLE = "enable";
        public static final String LEVEL = "level";
        public static final AutoReporting INSTANCE = new AutoReporting();

        private AutoReporting() {
        }
    }

    public static final class EventLog {
        /**
         * Holds the same "autoReporting" string as InternalSettingConfiguration.AutoReporting;
         * which setting it reads depends on the section the lookup runs in.
         */
        public static final String AUTOREPORTING = "autoReporting";
        public static final String SEVERITY = "severity";
        public static final String SERVERURL = "serverURL";
        public static final EventLog INSTANCE = new EventLog();

        private EventLog() {
        }
    }
}
