// Part of the stub server (see StubServer): the water portal's back ends: the news server (appmgr), the workflow service (portalhome), the patrol service (jnsys).
package stub;

class Portal {
    static void register(StubServer s) {
    }
}
