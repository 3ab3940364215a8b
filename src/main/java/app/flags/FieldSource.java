/*
 * Contract with two methods: one returns a MessageLite, the other a boolean.
 */
package app.flags;

public interface FieldSource 
{
	MessageLite getDescriptor();
	
	boolean isFloatEnabled();
	
}
