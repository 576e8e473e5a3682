/*
 * Builds a star-shaped problem with random valuations around participant 0 and times three run
 * steps of FastFactorGraph against the plain FactorGraph on that same problem, printing both
 * durations in milliseconds.
 */
package seas.experiments;

import seas2.core.Participant;
import seas2.core.Problem;
import seas2.core.StateValuation;
import seas2.maxsum.FactorGraph;
import seas2.maxsum.FastFactorGraph;

public class FactorSpeedComparison {

    Problem problem;


    private Problem makeStarProblem(int numParticipants, int domainSize) {
        Problem problem = new Problem();

        // The bound is inclusive, so numParticipants+1 participants are created, with ids 0 to
        // numParticipants.
        for (long i = 0; i <= numParticipants; i++) {
            StateValuation sv = new RandomValuation(domainSize);
            System.out.println(sv);
            Participant p = new Participant(i, sv);
            problem.addParticipant(p);
        }

        // Links leave the hub 0 for ids 1 to numParticipants/2-1 and come into it from
        // numParticipants/2 to numParticipants: with 5, link 0→1 and links 2,3,4,5→0.
        for (long i = 1; i < numParticipants/2 ; i++) {
            problem.addLink(0, i, domainSize);
        }

        for (long i = numParticipants/2; i <= numParticipants ; i++) {
            problem.addLink(i, 0, domainSize);
        }
        return problem;
    }

    private void compare(int numFactors, int domainSize) {
        Problem problem = makeStarProblem(numFactors, domainSize);
        FactorGraph fgFast = new FastFactorGraph(problem);

        FactorGraph fgBruteForce = new FactorGraph(problem);

        System.out.println("Testing brute force");
        long timeBF = measureTime(fgBruteForce);
        System.out.println("Testing fast");
        long timeFast = measureTime(fgFast);

        System.out.println("Time BF:" + timeBF + " Time Fast:" + timeFast);
    }

    private long measureTime(FactorGraph fg) {
        // This is wall-clock time, so it also counts any output printed while the graph runs.
        long timeStart = System.currentTimeMillis();

        fg.run(3, 0.);

        long timeEnd = System.currentTimeMillis();
        return timeEnd - timeStart;
    }


    public static void main(String[] params) {
        FactorSpeedComparison fsc = new FactorSpeedComparison();
        fsc.compare(5, 10);
    }



}
