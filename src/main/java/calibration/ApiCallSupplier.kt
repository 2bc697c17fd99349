package calibration

/**
 * CalibrationRepository's id-based call supplier (0 session, 1 substrates, 2 status, 3 equipment,
 * 4 cancel, 5 submit) is ObjectRequestAction.
 */
typealias ApiCallSupplier = ObjectRequestAction
