/*
 * Builds an indented text dump of a message by reflection. toDebugString writes a "# " header and
 * calls appendFields, which finds the message's zero-argument getters, decides which fields to
 * print and hands each name and value to appendField. appendField writes one line per value,
 * flattens lists and maps and escapes strings and bytes through BytesEscaper. It recurses into
 * nested messages two spaces deeper by calling appendFields again. Each message's output ends with
 * its unknown fields, if it has any.
 */
package app.flags;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

final class FieldFormatter 
{

	/**
	 * Puts an underscore before each uppercase letter and lowercases it, so "fooBarId" gives
	 * "foo_bar_id". Callers lowercase the first letter beforehand, so no leading underscore
	 * appears.
	 */
	private static final String camelToSnake(final String name) 
	{
		final StringBuilder builder = new StringBuilder();
		for (int i = 0; i < name.length(); i++) 
		{
			final char c = name.charAt(i);
			if (Character.isUpperCase(c)) builder.append("_");
			builder.append(Character.toLowerCase(c));
		}

		return builder.toString();
	}
	
	static String toDebugString(final MessageLite messageLite, final String str) 
	{
		final StringBuilder sb = new StringBuilder();
		sb.append("# ").append(str);
		
		appendFields(messageLite, sb, 0);
		return sb.toString();
	}

	/**
	 * p1 is the indent in spaces, and strPtr is the field name written before the value.
	 */
	static final void appendField(StringBuilder sb, final int p1, final String strPtr, final Object object) 
	{
		final Iterator listIt;
		final Map.Entry mapEn;
		// Each list element is written as its own line under the same name, so a three-element
		// list gives three repeated entries.
		if (object instanceof List) 
		{
			listIt = ((List) object).iterator();
			while (listIt.hasNext()) 
			{
				appendField(sb, p1, strPtr, listIt.next());
			}
			return;
		}

		// Map entries come back through this method and are written by the Map.Entry branch as
		// blocks with key and value lines.
		if (object instanceof Map) 
		{
			final Iterator mapIt = ((Map) object).entrySet().iterator();
			while (mapIt.hasNext()) 
			{
				appendField(sb, p1, strPtr, mapIt.next());
			}
			return;
		}
			
		sb.append('\n');
		int i = 0;
		while (i < p1) 
		{
			sb.append(' ');
			i++;
		}
		sb.append(strPtr);
		
		if (object instanceof String) 
		{
			sb.append(": ");
			sb.append("\"");
			// Strings are converted to UTF-8 bytes before escaping, so a non-ASCII character comes
			// out as octal byte escapes.
			sb.append(BytesEscaper.escapeBytes(ByteString.copyFromUtf8((String) object)));
			sb.append("\"");
			return;
		}

		if (object instanceof ByteString) 
		{
			sb.append(": ");
			sb.append("\"");
			sb.append(BytesEscaper.escapeBytes((ByteString) object));
			sb.append("\"");
			return;
		}

		if (object instanceof ProtoMessage) 
		{
			sb.append(" {");
			// Nested messages use the indent plus two, and the closing brace lines up with the
			// opening line.
			appendFields((ProtoMessage) object, sb, p1 + 2);
			sb.append("\n");
			i = 0;
			while (i < p1) 
			{
				sb.append(' ');
				i++;
			}
			sb.append("}");
			return;
		}

		if (object instanceof Map.Entry) 
		{
			sb.append(" {");
			mapEn = (Map.Entry) object;
			appendField(sb, p1 + 2, "key", mapEn.getKey());
			appendField(sb, p1 + 2, "value", mapEn.getValue());
			sb.append("\n");
			i = 0;
			while (i < p1) 
			{
				sb.append(' ');
				i++;
			}
			sb.append("}");
			return;
		}

		sb.append(": ");
		sb.append(object.toString());
	}

	private static void appendFields(final MessageLite messageLite, final StringBuilder sb, final int p2) 
	{
		final Map methodBySig = new HashMap();
		final Map methodBySigPublic = new HashMap();
		// A TreeSet, so fields print in alphabetical order of getter name, not in declaration
		// order.
		final Set<String> fieldNames = new TreeSet<String>();
		
		final Method[] arr = messageLite.getClass().getDeclaredMethods();
		
		final Method[] declaredMethodsPublic = arr;
		for (final Method publicMethod : declaredMethodsPublic) 
		{
			// Keyed by name alone, so among overloads the last one seen wins. This map holds
			// methods of every arity; methodBySig holds only zero-argument ones.
			methodBySigPublic.put(publicMethod.getName(), publicMethod);
			if (publicMethod.getParameterTypes().length == 0) 
			{
				methodBySig.put(publicMethod.getName(), publicMethod);
				if (publicMethod.getName().startsWith("get")) 
				{
					fieldNames.add(publicMethod.getName());
				}
			}
		}
		
		final Iterator<String> fieldNames2 = fieldNames.iterator();
		while (fieldNames2.hasNext())
		{
			String name = "";
			final String fieldName = fieldNames2.next();
			final String baseName = fieldName.replaceFirst("get", "");
			
			// Regular list field
			if (baseName.endsWith("List") && !baseName.endsWith("OrBuilderList") && !baseName.equals("List")) 
			{
				
				// The field name is the base with its first letter lowercased and the trailing
				// "List" cut, so FooBarList gives fooBar, printed as foo_bar.
				final String ap = String.valueOf(baseName.substring(0, 1).toLowerCase());
				final String xp = String.valueOf(baseName.substring(1, baseName.length() - 4));
				final String xq = xp.length() != 0 ? ap.concat(xp) : new String(ap);
				
				final Method publicMethod2 = (Method) methodBySig.get(fieldName);
				// The return type must be exactly List; otherwise the getter falls through to the
				// map and setter checks below.
				if ((publicMethod2 != null) && publicMethod2.getReturnType().equals(List.class)) 
				{
					appendField(sb, p2, camelToSnake(xq), ProtoMessage.invokeMethod(publicMethod2, messageLite));
					continue;
				}
			}
			
			// Map field
			if (baseName.endsWith("Map") && !baseName.equals("Map")) 
			{
				final String ap = String.valueOf(baseName.substring(0, 1).toLowerCase());
				final String xp = String.valueOf(baseName.substring(1, baseName.length() - 3));
				final String xq = xp.length() != 0 ? ap.concat(xp) : new String(ap);
				
				final Method publicMethod2 = (Method) methodBySig.get(fieldName);
				// Map fields also need a public, non-deprecated getter whose declared return type
				// is exactly Map.
				if ((publicMethod2 != null) && publicMethod2.getReturnType().equals(Map.class)
						&& !publicMethod2.isAnnotationPresent(Deprecated.class) && Modifier.isPublic(publicMethod2.getModifiers())) 
				{
					appendField(sb, p2, camelToSnake(xq), ProtoMessage.invokeMethod(publicMethod2, messageLite));
					continue;
				}
			}
			
			// Only fields that have a setter are printed
			String d = "set";
			String axp = String.valueOf(baseName);
			// Looked up among methods of any arity, so setFoo(String) qualifies for getFoo.
			if (methodBySigPublic.get(axp.length() != 0 ? d.concat(axp) : new String(d)) != null) 
			{
				// A getFooBytes getter is skipped when getFoo also exists, so the string form
				// prints once rather than twice.
				if (baseName.endsWith("Bytes")) 
				{
					name = "get";
					d = String.valueOf(baseName.substring(0, baseName.length() - 5));
					if (methodBySig.containsKey(d.length() != 0 ? name.concat(d) : new String(name))) continue;
				}
					
				final String ax = String.valueOf(baseName.substring(0, 1).toLowerCase());
				final String ax2 = String.valueOf(baseName.substring(1));
				final String axr = ax2.length() != 0 ? ax.concat(ax2) : new String(ax);
				name = "get";
				d = String.valueOf(baseName);
				Method publicMethod2 = (Method) methodBySig.get(d.length() != 0 ? name.concat(d) : new String(name));
				name = "has";
				d = String.valueOf(baseName);
				
				final Method publicMethod3 = (Method) methodBySig.get(d.length() != 0 ? name.concat(d) : new String(name));
				if (publicMethod2 == null) 
				{
					continue;
				}
				
				// The getter runs before the presence check, so it is called even for fields that
				// end up skipped.
				Object invokeMethod2 = ProtoMessage.invokeMethod(publicMethod2, messageLite);
				// Without a hasX method, a value equal to its type's zero default counts as unset
				// and is left out.
				if (publicMethod3 == null) 
				{
					boolean defaultValueFloat = true;
					if (invokeMethod2 instanceof Boolean)
					{
						boolean notPrimitive = (Boolean) invokeMethod2;
						if (!notPrimitive)
						{
							defaultValueFloat = true;
						}
						else
						{
							defaultValueFloat = false;
						}
					}
					else if (invokeMethod2 instanceof Integer) 
					{
						final int notPrimitive2 = ((Integer) invokeMethod2).intValue();
						defaultValueFloat = (notPrimitive2 == 0);
					} 
					else if (invokeMethod2 instanceof Float) 
					{
						final float notPrimitive3 = ((Float) invokeMethod2).floatValue();
						// -0.0f compares equal to 0.0f and is skipped; NaN is not equal to zero
						// and prints.
						defaultValueFloat = (notPrimitive3 == 0.0f);
					} 
					else if (invokeMethod2 instanceof Double) 
					{
						final double notPrimitive4 = ((Double) invokeMethod2).doubleValue();
						defaultValueFloat = (notPrimitive4 == 0);
					} 
					else if (invokeMethod2 instanceof Long) 
					{
						defaultValueFloat = (((Long) invokeMethod2).longValue() == 0L);
					} 
					else if (invokeMethod2 instanceof String) 
					{
						defaultValueFloat = invokeMethod2.equals("");
					} 
					else if (invokeMethod2 instanceof ByteString) 
					{
						defaultValueFloat = invokeMethod2.equals(ByteString.EMPTY);
					} 
					else if (invokeMethod2 instanceof MessageLite) 
					{
						// A message counts as default only when it is the same object that its
						// getDescriptor returns.
						defaultValueFloat = (invokeMethod2 == ((MessageLite) invokeMethod2).getDescriptor());
					} 
					else if (invokeMethod2 instanceof Enum) 
					{
						// An enum counts as default when it is its type's first constant, at
						// ordinal 0.
						defaultValueFloat = (((Enum) invokeMethod2).ordinal() == 0);
					} 
					else
					{
						// Values of other types always print.
						defaultValueFloat = false;
					}

					if (defaultValueFloat) continue;
				} 
				else 
				{
					final MessageLite messageLitePtr = messageLite;
					Object invokeMethod = ProtoMessage.invokeMethod(publicMethod3, messageLitePtr);
					
					// With a hasX method, presence alone decides, so a set field prints even when
					// it holds a zero value.
					if (!((Boolean) invokeMethod).booleanValue()) continue;
				}
								
				appendField(sb, p2, camelToSnake(axr), invokeMethod2);
			}			
		}
		
		// A message with any extension entry ends in NoSuchMethodError here; with none, formatting
		// continues to the unknown fields.
		if (messageLite instanceof ProtoMessage.ProtoExtensionBuilder) {
			final Iterator<Map.Entry> protoExtensionIterator = ((ProtoMessage.ProtoExtensionBuilder)messageLite).extensions.iterator();
			
			if (protoExtensionIterator.hasNext()) {
				final Map.Entry<?, ?> entry = (Map.Entry<?, ?>) protoExtensionIterator.next();
				entry.getKey();
				throw new NoSuchMethodError();
			}
		}
		
		// The cast requires the message passed in to be a ProtoMessage. Unknown fields print at
		// the same indent as the known ones.
		final UnknownFieldSet unknownFieldSet = ((ProtoMessage)messageLite).unknownFields;
		if (unknownFieldSet != null) unknownFieldSet.appendTo(sb, p2);
	}
}
