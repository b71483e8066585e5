package unnamed;

import java.util.Vector;

/**
 * A list of values, such as the Integer ids WaveSpawner queues or the spawn rectangles a
 * ParticleLayer hands out (five ints each).
 */
public class Layer extends Vector {

    public void addItem(Object item) {
        addElement(item);
    }

    public Object itemAt(int index) {
        return elementAt(index);
    }

    public void removeItemAt(int index) {
        removeElementAt(index);
    }
}
