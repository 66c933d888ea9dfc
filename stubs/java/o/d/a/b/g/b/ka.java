// Stand-in: R8's short name for a play-services-measurement service object (not served); only its type is
// reached.
package o.d.a.b.g.b;

public class ka {
}
