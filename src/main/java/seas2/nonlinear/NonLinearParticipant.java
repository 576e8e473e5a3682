package seas2.nonlinear;

import seas2.linear.LinearParticipant;

/**
 * A participant like LinearParticipant whose k units are worth cost * k^gamma.
 */
public class NonLinearParticipant extends LinearParticipant {

	public NonLinearParticipant(long id, int min, int max, double cost, double gamma) {
		super(id, min, max, cost, gamma);
	}
}
