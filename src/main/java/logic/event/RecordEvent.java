/*
 * Names the recording states: recording, paused, stopped, ready and unready.
 */
package logic.event;

public enum RecordEvent {
	RECORDING,
	RECORD_PAUSED,
	RECORD_STOP,
	RECORD_READY,
	RECORD_UNREADY
}
