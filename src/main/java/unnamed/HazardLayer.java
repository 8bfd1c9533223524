/*
 * Keeps a list of GameObjects that subclasses fill and update; drawAll draws them in list order.
 */
package unnamed;

public abstract class HazardLayer
{
   protected ObjectList objects;

   public abstract void update(int deltaTime);

   public final void drawAll()
   {
      for (int index = 0; index < this.objects.size; index++)
      {
         GameObject go = (GameObject)this.objects.elements[index];
         go.draw();
      }
   }

   public final void clear()
   {
      if (this.objects != null)
      {
         ObjectList list = this.objects;
         while (list.size > 0)
         {
            list.size--;
            list.elements[list.size] = null;
         }
      }
      // After clear the list is gone, so drawAll needs objects set again first.
      this.objects = null;
   }

}
