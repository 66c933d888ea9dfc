// Stand-in: R8's short name for IntArrayList of the protobuf-lite copy in play-services-measurement (not
// served): a growable list of ints; j = addInt.
package o.d.a.b.f.f;

import java.util.AbstractList;
import java.util.Arrays;

public final class v4 extends AbstractList<Integer> implements z4<Integer> {
    private int[] values = new int[10];
    private int size;

    public void j(int value) {
        if (size == values.length) {
            values = Arrays.copyOf(values, size * 3 / 2 + 1);
        }
        values[size++] = value;
        modCount++;
    }

    @Override
    public Integer get(int index) {
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException("Index:" + index + ", Size:" + size);
        }
        return values[index];
    }

    @Override
    public int size() { return size; }
}
