// Stand-in for the B4A DateUtils code module (outside code that no registry serves). The project only
// declares fields of this type (`_dateutils`) and calls none of its subs, so it has no members.
package b4a.example;

public class dateutils {
}
