package seas.core;

import ims.Belief;
import ims.CommunicationAdapter;
import ims.Factor;
import ims.MaxOperator;
import ims.TickCommunicationAdapter;
import ims.factors.AbstractFactorWithError;
import ims.factors.VariableFactor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import seas.factors.ConsumerValidFactor;
import seas.factors.CostFactor;
import seas.factors.ProducerValidFactor;
import seas.factors.RangedVariableFactor;

/**
 * FactorGraph regroups all factors into a "function graph" that can be optimized
 * using the max-sum algorithm.
 */
public class FactorGraph<T> {

    /**
     * Each cost is multiplied by a factor in [1, 1 + 1e-12), so participants with equal cost get
     * slightly different coefficients.
     */
    public final static double NOISE = 1e-12;

    /**
     * The seed is fixed, so runs are reproducible. The generator is static and shared, so the
     * noise drawn also depends on how many graphs were built earlier in the same JVM.
     */
    public static final Random RANDOM = new Random(1);

    public FactorGraph(List<Participant> participants, CommunicationAdapter ca, MaxOperator op) {
        this.participants = participants;
        for (Participant p : participants) {
            // The map is keyed by id. With duplicate ids, the later participant replaces the
            // earlier one here and in every per-id factor map.
            participantMap.put(p.id, p);
        }
        this.communicationAdapter = ca;
        this.operator = op;
        // initFactor reads the adapter and operator fields, so they must be assigned before init
        // runs.
        init(ca, op);
    }

    /**
     * Performs initialization
     * @param ca communicationAdapter
     * @param op max operator (of type Minimize or Maximize)
     */
    protected void init(CommunicationAdapter ca, MaxOperator op) {
        for (Participant p : participants) {
            // A negative cost marks a producer. A zero or positive cost is treated as a consumer.
            boolean isProducer = p.cost < 0;
            //create step variable for participant i
            RangedVariableFactor vf = new RangedVariableFactor<>(p.min, p.max);
            variables.put(p.id, vf);
            initFactor((isProducer ? "x" : "z") + p.id, vf);
            //create cost factor for participant i
            CostFactor cf = new CostFactor<>(p.min, p.max, p.cost * (1 + RANDOM.nextDouble() * NOISE));

            costFactors.put(p.id, cf);
            initFactor("cf" + p.id, cf);
            //create edge between variable factor and cost factor
            makeNeighbors(vf, cf);
            if (isProducer) {
                //create valid producer factor
                ProducerValidFactor pvf = new ProducerValidFactor<>(vf);

                producerValidFactors.put(p.id, pvf);
                initFactor("pv" + p.id, pvf);
                //set max operator
                pvf.setMaxOperator(op);
                //create edge between producer valid factor and variable factor
                makeNeighbors(vf, pvf);
            } else {
                //create valid consumer factor
                ConsumerValidFactor cvf = new ConsumerValidFactor<>(vf);
                consumerValidFactors.put(p.id, cvf);
                initFactor("cv" + p.id, cvf);
                //create edge between consumer valid factor and variable factor
                makeNeighbors(vf, cvf);
            }
        }
        //create transaction variables linking each producer valid factor to its neighbors' consumer valid factors
        for (Participant p : participants) {
            // Every participant gets a list, even one without transactions, so
            // getTransactionsForVariable is non-null for every known id.
            if (transactionsForVariables.get(p.id) == null) {
                transactionsForVariables.put(p.id, new ArrayList<>());
            }
            // This is a second pass because it needs the valid factors of every participant, which
            // the first loop creates.
            if (p.cost < 0) {
                for (Participant pp : p.neighbors) {
                    if (transactionsForVariables.get(pp.id) == null) {
                        transactionsForVariables.put(pp.id, new ArrayList<>());
                    }
                    int min = 1;
                    // A transaction ranges from 1 to the smaller of both maxima. For example,
                    // producer max 5 and neighbor max 3 give 1..3.
                    int max = Math.min(p.max, pp.max);
                    RangedVariableFactor yf = new RangedVariableFactor<>(min, max);
                    transactions.add(yf);
                    transactionsForVariables.get(p.id).add(yf);
                    transactionsForVariables.get(pp.id).add(yf);
                    initFactor("y" + p.id + "_" + pp.id, yf);
                    makeNeighbors(yf, producerValidFactors.get(p.id));
                    makeNeighbors(yf, consumerValidFactors.get(pp.id));
                }
            }
        }

    }

    /**
     * Every factor shares the graph's communication adapter and max operator.
     */
    private void initFactor(String name, Factor f) {
        f.setIdentity(f);
        f.setName(name);
        f.setCommunicationAdapter(communicationAdapter);
        f.setMaxOperator(operator);
    }

    /**
     * make neighbors between 2 factors.
     * @param f1 factor 1
     * @param f2 factor 2
     */
    private void makeNeighbors(Factor f1, Factor f2) {
        f1.addNeighbor(f2);
        f2.addNeighbor(f1);
    }

    /**
     * Run algorithm for a specified maximum number of steps and a specified error.
     * @param steps number of steps
     * @param eps error limit
     * @return the number of steps actually run.
     */
    public int run(int steps, double eps) {
        // Within a step, factors run in this group order: costs, producer valid, consumer valid,
        // participant variables, then transactions. HashMap order applies inside each group.
        ArrayList<Factor> factors = new ArrayList<>();
        factors.addAll(costFactors.values());
        factors.addAll(producerValidFactors.values());
        factors.addAll(consumerValidFactors.values());
        factors.addAll(variables.values());
        factors.addAll(transactions);

        // Starting at MAX_VALUE makes the loop run at least once when steps > 0. With steps <= 0,
        // nothing runs and 0 is returned.
        double current_error = Double.MAX_VALUE;
        int iter = 0;
        while (iter < steps && current_error > eps) {
            this.totalSteps ++;
            System.out.println("===========");
            System.out.println("STEP " + this.totalSteps + ":\n");
            for (Factor factor : factors) {
                System.out.println("Factor " + factor.getName() + " is running...");
                factor.run();
            }
            // A tick-based adapter is advanced once per step, only after every factor has run.
            if (communicationAdapter instanceof TickCommunicationAdapter) {
                ((TickCommunicationAdapter) communicationAdapter).tick();
            }
            printBeliefs();
            // The loop stops once the largest factor error is <= eps. totalSteps keeps counting
            // across calls, while iter counts only this call.
            current_error = assessError(factors);
            System.out.println("Error: " + current_error);
            iter ++;
        }
        return iter;
    }

    /**
     * Assess error in factor graph:
     * max (over all factors) factor error
     * @param factors list of factors to compute the error on
     * @return the max error
     */
    private double assessError(ArrayList<Factor> factors) {
        // Every factor must extend AbstractFactorWithError, or the cast throws. An empty list
        // yields -MAX_VALUE, which is below any eps.
        double error = - Double.MAX_VALUE;
        for (Factor f : factors) {
            error = Math.max(error, ((AbstractFactorWithError) f). assessError());
        }
        return error;
    }

    /**
     * Print all beliefs.
     */
    public void printBeliefs() {
        for (VariableFactor v : variables.values()) {
            printBelief(v);
        }
    }

    /**
     * Print belief of a specific variable.
     * @param variable variable we want to print belief from.
     */
    private void printBelief(VariableFactor variable) {
        // The belief is the sum of all messages the variable holds from its neighbors.
        Belief belief = Belief.makeVoidBelief();
        for (Object f : variable.getNeighbors()) {
            belief = Belief.sumBeliefs(belief, variable.getMessage((Factor) f));
        }
        System.out.println("Belief for variable: " + variable.getName() + " is " + belief);
    }

    /**
     * Gets maximizing variable value for every variable given its belief.
     * @return a Hashmap matching every variable of the factor graph to its optimal value computed from belief.
     */
    public HashMap<Long, Integer> getEveryVariableMaxAssignment() {
        HashMap<Long, Integer> assignment = new HashMap<>();
        for (Long i : variables.keySet()) {
            assignment.put(i, variables.get(i).getValueMaximizingBelief());
        }
        return assignment;
    }

    /**
     * Gets maximizing variable value for every variable given its belief, like getEveryVariableMaxAssignment.
     * @return a Hashmap matching every variable of the factor graph to its optimal value computed from belief.
     */
    public HashMap<Long, Integer> getEveryVariableMaxAssignmentPropagating() {
        HashMap<Long, Integer> assignment = new HashMap<>();
        for (Long i : variables.keySet()) {
            assignment.put(i, variables.get(i).getValueMaximizingBelief());
        }

        return assignment;
    }

    public HashMap<Long, Factor> getCostFactors() {
        // The internal maps are returned, not copies, so changes affect the graph.
        return costFactors;
    }

    public HashMap<Long, Factor> getProducerValidFactors() {
        return producerValidFactors;
    }

    public HashMap<Long, Factor> getConsumerValidFactors() {
        return consumerValidFactors;
    }

    public HashMap<Long, VariableFactor> getVariables() {
        return variables;
    }

    public ArrayList<VariableFactor> getTransactions() {
        return transactions;
    }

    public List<Participant> getParticipants() {
        return participants;
    }


    public Participant getParticipantFromId(Long i) {
        return participantMap.get(i);
    }


    private HashMap<Long, Factor> costFactors = new HashMap<>();
    private HashMap<Long, Factor> producerValidFactors = new HashMap<>();
    private HashMap<Long, Factor> consumerValidFactors = new HashMap<>();
    private HashMap<Long, VariableFactor> variables = new HashMap<>();
    private ArrayList<VariableFactor> transactions = new ArrayList<>();
    private HashMap<Long, ArrayList<VariableFactor>> transactionsForVariables = new HashMap<>();
    private int totalSteps = 0;

    private List<Participant> participants;
    private HashMap<Long, Participant> participantMap = new HashMap<>();
    private CommunicationAdapter communicationAdapter;
    private MaxOperator operator;

    /**
     * Evaluates the function graph from current optimized assignment.
     * @return evaluation of current assignment
     */
    public double eval() {
        // Sum of cost times the best value of each participant variable; producers contribute
        // negatively. For example, cost -2 at 3 and cost 5 at 3 give -6 + 15 = 9.
        double eval = 0.;
        for (Participant p : participants) {
            eval += p.cost * (variables.get(p.id).getBelief().keyForBestValue(getOperator()));
        }
        return eval;
    }

    public MaxOperator getOperator() {
        return operator;
    }

    public ArrayList<VariableFactor> getTransactionsForVariable(long i) {
        return transactionsForVariables.get(i);
    }

    /**
     * Linear identity search over participant variables only. Transaction variables and unknown
     * factors give -1.
     */
    public long getVariableId(VariableFactor v) {
        for (Long key : variables.keySet()) {
            if (variables.get(key) == v) {
                return key;
            }
        }
        return -1;
    }
}
