package com.selvivia.tools.skydoc;

/**
   Interface object.
*/

class DocInterface extends DocClassOrInterface
{
	// Constructor
	DocInterface(String name, DocObject parent)
	{
		// The parent must not be null; the interface registers with it only after the base
		// constructor has run.
		super (name, parent);

		// Add this interface to the parent
		parent.addInterface(this);
	}

	// Generate the declaration for the interface
	String getDeclaration()
	{
		// Reuses the shared declaration builder with the "interface" keyword.
		return getDeclaration("interface");
	}

	// Generate the page documentation for the interface
	void generateDocumentation()
	{
		// Generate nothing if the interface is not visible
		if (!isVisible())
		{
			// A hidden interface gets neither its own page nor the base generation.
			return;
		}

		// Generate the interface
		Gen.generateObjectPage("interface", this);

		// Call the base implementation
		super.generateDocumentation();
	}

	// Create code for template variables.
	String getTemplateVariable (
		String tag,
		boolean checkOnly,
		String[] args,
		String fileName,
		int lineNr)
	{
		// Prepare to record result
		String s = null;

		// Handle the particular tag
		if (tag.equals ("constructorList"))
		{
			// Exit now because constructors are not relevant and
			// because constructors are not allowed for interfaces

			// Since no further tag interpretation is needed, return
			// the string null or empty string
			return (s != null) ? s : "";
		}
		else
		{
			// Done testing implementation-specific tags; call
			// parent-class tag interpretation
			s = super.getTemplateVariable(tag, checkOnly, args,
				fileName, lineNr);
		}

		// Return the parent-class result
		return s;
	}

}
