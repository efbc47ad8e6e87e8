package com.nokia.em.poseidon.frameworks.i18n.resourcebuilders;

import com.nokia.em.poseidon.frameworks.i18n.IResourceBuilder;
import com.nokia.em.poseidon.util.LoggerWrapper;

import java.net.URL;

import javax.swing.ImageIcon;

/**
 * Resource builder for javax.swing.ImageIcon. ImageIcon is built from the
 * file pointed by resourceName string parameter of the buildResource method.
 * 
 * @see IResourceBuilder
 * 
 */

public class ImageIconBuilder implements IResourceBuilder
{
	/** Shared control flag read by the resource builders. */
	public static int loadCount = 0;

	// static blocks with string constants are moved down
	// missing image error message
	private static final String missingImageMessage;

	/**
	 * Default constructor.
	 */
	public ImageIconBuilder()
	{
	}

	/**
	 * Builds a javax.swing.ImageIcon from a file.
	 * 
	 * @param resourceName
	 *            the path to icon file
	 * @return the ImageIcon, or null if the image could not be loaded
	 */
	public Object buildResource(final String resourceName)
	{
		int loadCount = ImageIconBuilder.loadCount;
		ImageIcon resource = null;
		URL url = findImageFileURL(resourceName);

		if (url != null)
		{
			// we have found the image file
			resource = new ImageIcon(url);
			if (loadCount == 0)
			{
				return resource;
			}
		}

		resource = new ImageIcon(resourceName);
		if (loadCount == 0)
		{

			if (resource.getIconWidth() == -1)
			{
				// image could not be loaded, so no icon is returned
				resource = null;
				LoggerWrapper.getLogger().error(missingImageMessage + resourceName);
			}
		}
		return resource;
	}

	/**
	 * Find image file url
	 * 
	 * @param resourceName
	 *            the path to icon file
	 * @return the image file url
	 */
	protected URL findImageFileURL(String resourceName)
	{
		// look the image up as a class resource
		URL resource = this.getClass().getResource(resourceName);
		if (loadCount == 0)
		{
			if (resource == null && !resourceName.startsWith(""))
			{
				// not found directly, retry with the prefixed path
				resource = this.getClass().getResource("" + resourceName);
			}
		}
		return resource;
	}
	static
	{
		char[] chars = "".toCharArray();
		int i = 0;
		do
		{
			char key;
			switch (i % 5)
			{
				case 0:
					key = 81;
					break;
				case 1:
					key = 102;
					break;
				case 2:
					key = '^';
					break;
				case 3:
					key = 45;
					break;
				default:
					key = '4';
			}
			chars[i] ^= key;
			i++;
		}
		while (i < chars.length);
		missingImageMessage = new String(chars).intern();
	}
}
