/*
 * Mutable point with float coordinates; make builds new instances from values, and equals and
 * hashCode use all three coordinates, so vertices work as hash keys when left unchanged.
 */
package com.belratix.dolphin.drive.geometry;

/**
 * A point in board tiles.
 */
public class Vertex
{
	public float x;
	public float y;
	public float z;

	public static Vertex make(float x, float y, float z)
	{
		Vertex vertex = new Vertex();
		vertex.x = x;
		vertex.y = y;
		vertex.z = z;
		return vertex;
	}

	public static Vertex make(Vertex other)
	{
		return make(other.x, other.y, other.z);
	}

	@Override
	public boolean equals(Object other)
	{
		return (other instanceof Vertex && ((Vertex) other).x == x && ((Vertex) other).y == y && ((Vertex) other).z == z);
	}

	@Override
	public int hashCode()
	{
		return Float.hashCode(x) * 31 * 31 + Float.hashCode(y) * 31 + Float.hashCode(z);
	}
}
