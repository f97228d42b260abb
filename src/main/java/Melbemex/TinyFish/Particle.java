/*
 * Empty public class with no fields, constructors or methods.
 */
package Melbemex.TinyFish;

public class Particle {
}
