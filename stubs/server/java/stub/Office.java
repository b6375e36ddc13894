// Part of the stub server (see StubServer): the office server (obpm) and the coordinate converter.
package stub;

class Office {
    static void register(StubServer s) {
    }
}
