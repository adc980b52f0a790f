// The backend's stand-in (not the real server): the list of endpoint areas.
package server;

/** Each area is one class with a static register(Backend); add one line here per area. */
final class Areas {
    private Areas() { }

    static void registerAll(Backend b) {
        MonitorApi.register(b);
        CommunityApi.register(b);
        UserHelpApi.register(b);
        MallApi.register(b);
        AccountApi.register(b);
        HomeApi.register(b);
        ForumApi.register(b);
        MallOrderApi.register(b);
        HouseRepairApi.register(b);
        PropertyApi.register(b);
        SpecialApi.register(b);
        SettingApi.register(b);
        HouseServiceApi.register(b);
    }
}
