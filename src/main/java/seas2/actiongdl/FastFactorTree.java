/*
 * Specializes the factor tree so each participant becomes a FastAGDLProsumerFactor, named "b" plus
 * id for one-way participants and "p" plus id otherwise.
 */
package seas2.actiongdl;

import seas2.core.OneWay;
import seas2.core.Participant;
import seas2.core.Problem;

public class FastFactorTree extends FactorTree {

    public FastFactorTree(Problem problem) {
        super(problem);
    }

    @Override
    protected AGDLProsumerFactor makeParticipantFactor(Participant p) {
        String name = (p instanceof OneWay ? "b" : "p") + p.getId();
        return new FastAGDLProsumerFactor(name, p.getValuation());

    }
}
