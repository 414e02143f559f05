/*
 * Stand-in for the school's Q&A service (qa/home/room/...), part of StandInServer: questions,
 * answers, replies, votes and featured flags, each computed from what earlier calls stored.
 */
package stubs.server;

class QaApi {

    static void register(final StandInServer s) {
    }
}
