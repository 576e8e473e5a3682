package seas.core;

import java.util.ArrayList;
import java.util.List;

/**
 * Models a participant which has a min and a max for energy
 * and interacts with neighbors defined by a List.
 *
 */
public class Participant {
    public long id;
    public int min;
    public int max;
    public double cost;
    /**
     * Links are one-way. addNeighbor does not add the reverse link.
     */
    public List<Participant> neighbors = new ArrayList<>();

    /**
     * Public constructor for a participant.
     * @param id participant identifier
     * @param min minimum energy
     * @param max maximum energy
     * @param cost unit cost (negative for producers)
     */
    public Participant(long id, int min, int max, double cost) {
        this.id = id;
        this.min = min;
        this.max = max;
        this.cost = cost;
    }
    /**
     * Add a neighbor to the current participant.
     * @param p participant aimed at being a new neighbor.
     */
    public void addNeighbor(Participant p) {
        neighbors.add(p);
    }

    @Override
    public String toString() {
        String n = "";
        for (Participant p : neighbors) {
            // Ids are separated by spaces, leaving a trailing space before the closing bracket.
            n += p.id + " ";
        }
        return "{id: "  + id +
                ", min:" + min +
                ", max:" + max +
                ", cost:" + cost +
                ", neighbors: [" + n + "]}";
    }

    /**
     * A participant reached through several neighbors appears several times. Only this instance is
     * skipped, compared by identity. For example, with A-B-C and A-D-C, C appears twice for A.
     */
    public List<Participant> getNeighborsOfNeighbors() {
        ArrayList<Participant> list = new ArrayList<>();
        for (Participant p : this.neighbors) {
            for (Participant n : p.neighbors) {
                if (n != this) {
                    list.add(n);
                }
            }
        }
        return list;
    }
}
