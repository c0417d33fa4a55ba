// Stand-in backend (see Backend): the endpoints of Messages (to be filled).
package backend;

final class MessagesEndpoints {
    private MessagesEndpoints() {
    }

    static void register() {
    }
}
