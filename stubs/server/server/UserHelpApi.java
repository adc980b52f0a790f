// The backend's stand-in (not the real server): the UserHelp area.
package server;

/** Help pages: table UserHelp, rows {TypeName, TypeDesc, Image, Infos:[{Url}]} as UserHelpBean reads them. */
final class UserHelpApi {
    private UserHelpApi() { }

    static void register(Backend b) {
        b.on("api/UserHelp/GetUserHelpPage", r -> r.rows("UserHelp", null));
    }
}
