/*
 * Groups documentation objects under named categories and renders them as sections of one HTML
 * table. define() numbers categories in the order it is called. addObject() creates a category on
 * first use but gives it no number. expandCategoryList() gives every still-unnumbered category a
 * number, sorts the list and writes one header row plus object rows for each category.
 */
package com.selvivia.tools.skydoc;

import java.util.ArrayList;
import java.util.Collections;

//---------------------------------------------------------------------------

public class Categories
{
  /**
   * The next number define hands out, starting at 0.
   */
  int runningOrderNr;

  /**
   * Created on the first addCategory call; while it is still null, expandCategoryList returns an
   * empty string.
   */
  ArrayList cats;

  //-------------------------------------------------------------------------

  public Categories()
  {
    runningOrderNr = 0;
  }

  //-------------------------------------------------------------------------

  public void define(String category)
  {
    // The counter advances even when the name already has a number, so define("A"), define("B"),
    // define("A") leaves A at 0 and B at 1.
    addCategory(category, runningOrderNr++);
  }

  //-------------------------------------------------------------------------

  // note: if a category with the same name exists, it is used,
  // if that category has no defined (positive) order nr yet, the nr is applied
  private Category addCategory(String name, int orderNr)
  {
    int size;

    Category cat = null;
    if (cats != null)
    {
      size = cats.size();
      for (int i = 0; i < size; i++)
      {
        Category c = (Category)cats.get(i);
        String n = c.getName();
        if (name.equals(n))
        {
          cat = c;
          break;
        }
      }
    }
    else
    {
      cats = new ArrayList();
    }
    if (cat == null)
    {
      cat = new Category(name);
      cats.add(cat);
    }
    if (orderNr >= 0 && cat.getOrderNr() < 0)
    {
      cat.setOrderNr(orderNr);
    }
    return cat;
  }

  //-------------------------------------------------------------------------

  public void addObject(DocObject docObject, String category)
  {
    // An order of -1 never sets a number, so a category first met here still takes its number from
    // a later define.
    addCategory(category, -1).addObject(docObject);
  }

  //-------------------------------------------------------------------------

  public String expandCategoryList(String[] columns, String fileName, int lineNr)
  {
    if (cats == null)
    {
      return "";
    }
    int size = cats.size();
    // default orders
    int orderNr = 1000;
    // Categories never defined get 1000, 1001 and so on in the order they were added, before the
    // sort by Category's own ordering.
    for (int i = 0; i < size; i++)
    {
      Category cat = (Category)cats.get(i);
      int on = cat.getOrderNr();
      if (on < 0)
      {
        cat.setOrderNr(orderNr++);
      }
    }
    Collections.sort(cats);
    boolean emptyDoc = true;
    StringBuffer sb = new StringBuffer();
    sb.append(HTMLTableGenerator.stdTemplate.extension.head);
    sb.append('\n');
    for (int i = 0; i < size; i++)
    {
      Category cat = (Category)cats.get(i);
      ArrayList objects = cat.getObjects();
      // The section is left out only when the object list exists and is empty.
      if (objects == null || !objects.isEmpty())
      {
        emptyDoc = false;
        sb.append("  <tr>\n");
        sb.append("    ");
        sb.append(HTMLTableGenerator.stdTemplate.extension.headerCol1Begin);
        sb.append(cat.getName());
        sb.append(HTMLTableGenerator.stdTemplate.extension.headerCol1End);
        sb.append("\n");
        sb.append("  </tr>\n");
        // The table head is written once above and the closing tag after the loop, so only body
        // rows come from here.
        sb.append(HTMLTableGenerator.generateObjectTable(cat.getObjects(), columns, HTMLTableGenerator.BODY_ONLY, fileName, lineNr));
      }
    }
    // When every section was skipped, the head written above is discarded and an empty string is
    // returned.
    if (emptyDoc)
    {
      return "";
    }
    sb.append("</table>\n");
    return sb.toString();
  }
}

//---------------------------------------------------------------------------
