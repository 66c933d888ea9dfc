package app.admin.ui;

import android.content.Context;
import android.widget.Toast;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Both kinds show a short toast about an account: kind 0 says it was already added, and kind 1
 * says it was added successfully. The toast shows on the argument's add-account screen.
 */
public final class AddAccountUiAction extends Lambda<Unit> implements Function1<AddAccountCallback, Unit> {
  public final int kind;
  public final Object target;

  public AddAccountUiAction(int kind, Object target) {
    super(1);
    this.kind = kind;
    this.target = target;
  }

  @Override public final Unit invoke(AddAccountCallback it) {
    Unit result = Unit.INSTANCE;
    switch (kind) {
        case 0:
            // The toast uses the add-account screen the callback belongs to.
            Context ctx = it.activity;
            Toast toast = Toast.makeText(ctx, "Conta j\u00e1 adicionada.", Toast.LENGTH_SHORT);
            toast.show();

            break;
        case 1:
        ctx = it.activity;
        toast = Toast.makeText(ctx, "Conta adicionada com sucesso!", Toast.LENGTH_SHORT);
        toast.show();

        break;
        
      default:
        throw null;
    }
    return result;
  }
}
