package com.melletra.mobile.production.util

/**
 * Centralized named constants for the Production QA Android app.
 */
class ProConstants {

    /** Bundle/intent argument keys. */
    interface BundleKeys {
        companion object {
            /** Key for work order bundle entries. */
            const val WORK_ORDER = "workorder"

            /** Key for QA prefixes bundle argument. */
            const val PREFIXES = "qa_prefixes"
        }
    }

    /** Phase requirement values for flexible QA. */
    interface FlexibleQAConstants {
        companion object {
            /** Phase requirement for referencing. */
            const val PHASE_REQUIREMENT_REFERENCING = 10

            /** Phase requirement for finishing. */
            const val PHASE_REQUIREMENT_FINISHING = 20

            /** Phase requirement value for unlimited count. */
            const val PHASE_REQUIREMENT_DEFAULT_UNLIMITED = 0

            /** Maximum number of static impositions. */
            const val MAX_STATIC_IMPOSITIONS = 10_000_000L
        }
    }

    /**
     * Default values for QA quality and print-quality measurements.
     */
    interface Defaults {
        companion object {
            /** Critical ratio threshold for print quality. */
            const val PRINT_QUALITY_CRITICAL_RATIO = 0.33

            /** Default QA quality timeout. */
            const val QA_QUALITY_TIMEOUT = 10

            /** Default QA margin. */
            const val QA_MARGIN = 2
        }
    }

    /**
     * Error-identification IDs for flexible QA.
     */
    interface FlexibleQAErrorIdentificationId {
        companion object {
            /**
             * The IDs fall into three groups of six, numbered 7001–7006, 8001–8006 and 9001–9006.
             */
            const val ID_7001 = 7001
            const val ID_7002 = 7002
            const val ID_7003 = 7003
            const val ID_7004 = 7004
            const val ID_7005 = 7005
            const val ID_7006 = 7006

            const val ID_8001 = 8001
            const val ID_8002 = 8002
            const val ID_8003 = 8003
            const val ID_8004 = 8004
            const val ID_8005 = 8005
            const val ID_8006 = 8006

            const val ID_9001 = 9001
            const val ID_9002 = 9002
            const val ID_9003 = 9003
            const val ID_9004 = 9004
            const val ID_9005 = 9005
            const val ID_9006 = 9006
        }
    }
}
