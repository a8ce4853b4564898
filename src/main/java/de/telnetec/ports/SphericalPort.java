package de.telnetec.ports;

import unnamed.CanvasPort;

/**
 * A view of the sphere. Only AnimationThread's instanceof test names it; the painters draw on
 * EuclideanPort only.
 */
public abstract class SphericalPort extends CanvasPort {
}
