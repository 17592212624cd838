// Stand-in for the (renamed) Kotlin one-argument function type AndroidX's edge-to-edge code takes: AndroidX's
// resources cannot be compiled by Debian's aapt, so edge-to-edge is done by the small edge.* stand-ins.
package functions;

public interface SingleArgFunction {
    Object invoke(Object arg);
}
