/*
 * Stand-in for the school's courseware services, part of StandInServer: the course screen's
 * module lists, new-courseware lists, knowledge points and learning records.
 */
package stubs.server;

class CourseApi {

    static void register(final StandInServer s) {
    }
}
