/*
 * Maps numeric call event cause codes to named causes, with each constant holding its own integer
 * code. Lookup goes from code to constant through getCauseByCode. The constant names are also
 * compared as strings, for example newCall against a talking event's reason in ColdTransferInCall.
 */
package com.soltario.jad.cti.emc;

public enum EMCCallEventCause
{
	/**
	 * Codes run from 0 to 85 in declaration order with no gaps, so each code here equals the
	 * constant's ordinal.
	 */
	normal(0),
	aCDBusy(1),
	aCDForward(2),
	aCDSaturated(3),
	activeParticipation(4),
	alertTimeExpired(5),
	alternate(6),
	autoWork(7),
	blocked(8),
	busy(9),
	callBack(10),
	callCancelled(11),
	callForward(12),
	callForwardImmediate(13),
	callForwardBusy(14),
	callForwardNoAnswer(15),
	callNotAnswered(16),
	callPickup(17),
	campOn(18),
	campOnTrunks(19),
	characterCountReached(20),
	conference(21),
	consultation(22),
	destDetected(23),
	destNotObtainable(24),
	destOutOfOrder(25),
	distributed(26),
	distributionDelay(27),
	doNotDisturb(28),
	dTMFDigitDetected(29),
	durationExceeded(30),
	endOfMessageDetected(31),
	enteringDistribution(32),
	forcedPause(33),
	forcedTransition(34),
	incompatibleDestination(35),
	intrude(36),
	invalidAccountCode(37),
	invalidNumberFormat(38),
	joinCall(39),
	keyOperation(40),
	keyOperationInUse(41),
	lockout(42),
	maintenance(43),
	makeCall(44),
	makePredictiveCall(45),
	messageDurationExceeded(46),
	messageSizeExceeded(47),
	multipleAlerting(48),
	multipleQueuing(49),
	networkCongestion(50),
	networkDialling(51),
	networkNotObtainable(52),
	networkOutOfOrder(53),
	networkSignal(54),
	newCall(55),
	nextMessage(56),
	noAvailableAgents(57),
	normalClearing(58),
	noSpeechDetected(59),
	notAvaliableBearerService(60),
	notSupportedBearerService(61),
	numberChanged(62),
	numberUnallocated(63),
	overflow(64),
	override(65),
	park(66),
	queueCleared(67),
	recall(68),
	redirected(69),
	remainsInQueue(70),
	reorderTone(71),
	reserved(72),
	resourcesNotAvailable(73),
	selectedTrunkBusy(74),
	silentParticipation(75),
	singleStepConference(76),
	singleStepTransfer(77),
	speechDetected(78),
	suspend(79),
	switchingFunctionTerminated(80),
	terminationCharacterReceived(81),
	timeout(82),
	transfer(83),
	trunksBusy(84),
	unauthorisedBearerService(85),
	
	;
	private int code;
	

	private EMCCallEventCause(int code)
	{
		this.code = code;
	}
	
	/**
	 * Returns the cause according to the given code. Returns 'null' if not found!
	 * @param code
	 * @return cause
	 */
	public static EMCCallEventCause getCauseByCode(int code)
	{
		for(EMCCallEventCause situation : EMCCallEventCause.values())
		{
			if(code == situation.getCode())
			{
				return situation;
			}
		}
		return null;
	}

	public int getCode()
	{
		return code;
	}
}
