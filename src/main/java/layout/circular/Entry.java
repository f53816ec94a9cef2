package layout.circular;

import java.util.Comparator;

/** Orders nodes by their value in the orderer's distance map (the cluster number). */
class Entry implements Comparator {
    private final NodeOrderer owner;

    Entry(NodeOrderer owner) {
        this.owner = owner;
    }

    @Override
    public int compare(Object a, Object b) {
        return Integer.compare(NodeOrderer.distancesOf(this.owner).getInt(a), NodeOrderer.distancesOf(this.owner).getInt(b));
    }
}
