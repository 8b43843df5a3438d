package collections;

/** A read-only list read by position, as ServerProbeTask reads its probe payloads. */
public interface IndexedList<T> {
    int size();

    T elementAt(int index);
}
