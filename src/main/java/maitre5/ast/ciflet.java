package maitre5.ast;

/**
 * A module of the app that the other modules name only as a field type; they use none of its
 * members, so it has none.
 */
public class ciflet {
}
