// The backend's stand-in (not the real server): the list of endpoint areas.
package server;

/** Each area is one class with a static register(Backend); add one line here per area. */
final class Areas {
    private Areas() { }

    static void registerAll(Backend b) {
        UserHelpApi.register(b);
    }
}
